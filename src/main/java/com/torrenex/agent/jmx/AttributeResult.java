package com.torrenex.agent.jmx;

public class AttributeResult implements java.io.Serializable {
}
