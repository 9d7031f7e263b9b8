package com.torrenex.agent.probe;

public class SampleNode implements java.io.Serializable {
}
