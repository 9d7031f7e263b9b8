package com.torrenex.agent.sampling;

public class SampleResult implements java.io.Serializable {
}
