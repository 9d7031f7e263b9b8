package com.torrenex.agent.descriptor;

public class MethodDescriptor implements java.io.Serializable {
}
