package com.torrenex.data.transactions;

public class TransactionTreeIdentifier implements java.io.Serializable {
}
