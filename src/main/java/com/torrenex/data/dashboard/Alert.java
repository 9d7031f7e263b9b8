package com.torrenex.data.dashboard;

public class Alert implements java.io.Serializable {
}
