package com.torrenex.core.export;

public class TelemetryExportData implements java.io.Serializable {
}
