package com.torrenex.agent.samples;

public class MethodNode implements java.io.Serializable {
}
