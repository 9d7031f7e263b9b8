package com.torrenex.data.snapshot.heap;

public class HeapViewType implements java.io.Serializable {
}
