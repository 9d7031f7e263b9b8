package com.torrenex.common.export;

public class ProbeExporter implements java.io.Serializable {
}
