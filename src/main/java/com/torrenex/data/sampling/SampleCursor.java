package com.torrenex.data.sampling;

public class SampleCursor implements java.io.Serializable {
}
