package com.torrenex.data.transactions;

public class CapType implements java.io.Serializable {
}
