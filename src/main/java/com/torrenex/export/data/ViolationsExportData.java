package com.torrenex.export.data;

public class ViolationsExportData implements java.io.Serializable {
}
