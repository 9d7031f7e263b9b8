package com.torrenex.data.sampling;

public class SampleData implements java.io.Serializable {
}
