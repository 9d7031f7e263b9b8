package com.torrenex.agent.connection;

public class AgentHandle implements java.io.Serializable {
}
