package com.torrenex.data.transactions;

public class TransactionData implements java.io.Serializable {
}
