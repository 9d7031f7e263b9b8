package com.torrenex.data.transactions;

public class TransactionInfo implements java.io.Serializable {
}
