package com.torrenex.data.sampling;

public class SampleTransactionNameSource implements java.io.Serializable {
}
