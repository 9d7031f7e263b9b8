package com.torrenex.data.snapshot.heap;

public class HeapData implements java.io.Serializable {
}
