package com.torrenex.data.snapshot.heap;

public class HeapValueType implements java.io.Serializable {
}
