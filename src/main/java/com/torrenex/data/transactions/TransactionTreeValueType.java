package com.torrenex.data.transactions;

public class TransactionTreeValueType implements java.io.Serializable {
}
