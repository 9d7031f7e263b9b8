package com.torrenex.shared.export.view;

/**
 * The kind of tree view whose rows an export holds.
 */
public enum ExportViewType {
	CALL_TREE
}
