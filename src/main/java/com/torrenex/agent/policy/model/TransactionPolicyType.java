package com.torrenex.agent.policy.model;

public class TransactionPolicyType implements java.io.Serializable {
}
