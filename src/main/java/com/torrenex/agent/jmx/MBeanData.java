package com.torrenex.agent.jmx;

public class MBeanData implements java.io.Serializable {
}
