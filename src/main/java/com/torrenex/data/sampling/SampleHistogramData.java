package com.torrenex.data.sampling;

public class SampleHistogramData implements java.io.Serializable {
}
