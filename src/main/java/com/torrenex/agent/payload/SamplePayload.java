package com.torrenex.agent.payload;

public class SamplePayload implements java.io.Serializable {
}
