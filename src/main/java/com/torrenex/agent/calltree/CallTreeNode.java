package com.torrenex.agent.calltree;

public class CallTreeNode implements java.io.Serializable {
}
