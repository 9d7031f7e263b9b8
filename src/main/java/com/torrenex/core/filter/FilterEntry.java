package com.torrenex.core.filter;

public class FilterEntry implements java.io.Serializable {
}
