package com.torrenex.agent.probes;

public class ProbeGroup implements java.io.Serializable {
}
