package com.torrenex.agent.info;

public class AgentInfo implements java.io.Serializable {
}
