package com.torrenex.agent.util;

public class CompareUtil implements java.io.Serializable {
}
