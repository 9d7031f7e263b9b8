package com.torrenex.agent.policy;

public class PolicySettings implements java.io.Serializable {
}
