package com.torrenex.util.text;

public class Signatures implements java.io.Serializable {
}
