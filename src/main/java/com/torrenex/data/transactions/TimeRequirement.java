package com.torrenex.data.transactions;

public class TimeRequirement implements java.io.Serializable {
}
