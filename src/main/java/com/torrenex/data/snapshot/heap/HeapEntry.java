package com.torrenex.data.snapshot.heap;

public class HeapEntry implements java.io.Serializable {
}
