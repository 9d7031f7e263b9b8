package com.torrenex.agent.common;

public class MethodInfo implements java.io.Serializable {
}
