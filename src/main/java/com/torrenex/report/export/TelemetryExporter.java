package com.torrenex.report.export;

public class TelemetryExporter implements java.io.Serializable {
}
