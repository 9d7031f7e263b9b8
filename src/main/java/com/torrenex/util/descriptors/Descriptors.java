package com.torrenex.util.descriptors;

public class Descriptors implements java.io.Serializable {
}
