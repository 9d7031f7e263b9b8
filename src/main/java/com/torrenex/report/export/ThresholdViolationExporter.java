package com.torrenex.report.export;

public class ThresholdViolationExporter implements java.io.Serializable {
}
