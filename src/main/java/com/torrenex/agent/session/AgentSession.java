package com.torrenex.agent.session;

public class AgentSession implements java.io.Serializable {
}
