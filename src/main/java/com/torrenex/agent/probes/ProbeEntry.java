package com.torrenex.agent.probes;

public class ProbeEntry implements java.io.Serializable {
}
