package com.torrenex.data.transactions;

public class TransactionTreeData implements java.io.Serializable {
}
