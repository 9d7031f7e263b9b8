package com.torrenex.agent.nodes;

public class VmNode implements java.io.Serializable {
}
