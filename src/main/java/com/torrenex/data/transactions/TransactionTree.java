package com.torrenex.data.transactions;

public class TransactionTree implements java.io.Serializable {
}
