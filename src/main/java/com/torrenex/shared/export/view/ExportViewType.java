package com.torrenex.shared.export.view;

public class ExportViewType implements java.io.Serializable {
}
