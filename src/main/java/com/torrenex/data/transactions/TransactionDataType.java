package com.torrenex.data.transactions;

public class TransactionDataType implements java.io.Serializable {
}
