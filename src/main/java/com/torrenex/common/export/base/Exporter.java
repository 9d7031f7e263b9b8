package com.torrenex.common.export.base;

public class Exporter implements java.io.Serializable {
}
