package com.torrenex.agent.payload;

public class Payload implements java.io.Serializable {
}
