package com.torrenex.agent.calltree;

public class CallTree implements java.io.Serializable {
}
