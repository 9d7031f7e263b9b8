package com.torrenex.data.transactions;

public class TransactionCursor implements java.io.Serializable {
}
