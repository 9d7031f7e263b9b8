package com.torrenex.agent.jmx;

public class OperationResult implements java.io.Serializable {
}
