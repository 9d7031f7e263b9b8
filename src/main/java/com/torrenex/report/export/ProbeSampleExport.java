package com.torrenex.report.export;

public class ProbeSampleExport implements java.io.Serializable {
}
