package com.torrenex.common;

public class Links implements java.io.Serializable {
}
