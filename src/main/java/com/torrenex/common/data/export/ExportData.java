package com.torrenex.common.data.export;

public class ExportData implements java.io.Serializable {
}
