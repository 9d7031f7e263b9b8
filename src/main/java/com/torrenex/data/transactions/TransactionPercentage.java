package com.torrenex.data.transactions;

public class TransactionPercentage implements java.io.Serializable {
}
