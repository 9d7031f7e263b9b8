package com.torrenex.web.common.table.tree;

/**
 * A row that shows a fixed caption.
 */
@SuppressWarnings("serial")
public class CaptionRow extends SampleRow {

	private String caption;

	public CaptionRow(String caption) {
		this.caption = caption;
	}

	@Override
	public String getLabel() {
		return caption;
	}

	@Override
	public Object getProperty(Object propertyId) {
		return caption;
	}

	/**
	 * The caption: the row's views take it as their name.
	 */
	@Override
	public String toString() {
		return caption;
	}
}
