package com.torrenex.agent.nodes;

public class HostVmNode implements java.io.Serializable {
}
