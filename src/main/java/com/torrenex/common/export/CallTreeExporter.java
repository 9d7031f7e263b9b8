package com.torrenex.common.export;

public class CallTreeExporter implements java.io.Serializable {
}
