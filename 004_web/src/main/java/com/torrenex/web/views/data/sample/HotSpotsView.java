/*
 * Tree view for hot-spot rows: any parentless row counts as both top-level and root, and its
 * export uses the call-tree view type with base name sampleHotSpots.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.shared.export.view.ExportViewType;
import com.torrenex.web.common.table.tree.SampleRow;

public class HotSpotsView extends AbstractSampleTree {

	public HotSpotsView(boolean transaction) {
		super(transaction);
	}

	@Override
	protected ExportViewType getViewType() {
		return ExportViewType.CALL_TREE;
	}

	@Override
	public boolean isTopLevelRow(SampleRow row) {
		return row.getParent() == null;
	}

	@Override
	public boolean isRootRow(SampleRow row) {
		return row.getParent() == null;
	}

	@Override
	public String getFileBaseName() {
		return "sampleHotSpots";
	}

}
