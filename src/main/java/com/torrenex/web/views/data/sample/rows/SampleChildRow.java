package com.torrenex.web.views.data.sample.rows;

import com.torrenex.agent.probe.SampleNode;

/**
 * A probe event below its ProbeRow; its category (e.g. the kind of statement) is added to the name
 * when the events have several categories.
 */
@SuppressWarnings("serial")
public class SampleChildRow extends ParentRow {

	public SampleChildRow(SampleNode node, boolean multipleCategoryValues, String scope) {
		super(node, multipleCategoryValues && node.getCategory() != null ? node.getCategory() + ": " + node.getName() : node.getName(),
				node.getLocation() != null ? node.getLocation() : scope);
	}
}
