/*
 * Tree node for one sparkline row: the name and path columns both answer with the telemetry type
 * name, and the sparkline column with a component built from the row's data.
 */
package com.torrenex.web.views.sparklines;

import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.web.table.tree.TreeNode;
import com.torrenex.web.views.common.SparklineFactory;

public class SparklineRow extends TreeNode {
	public static final String NAME_COLUMN = "name";
	public static final String PATH_COLUMN = "pathComponent";
	public static final String SPARKLINE_COLUMN = "sparkline";

	
	private SparkLineData data;
	
	public SparklineRow(SparkLineData data) {
		this.data = data;
	}
	
	@Override
	public String getKey() {
		return data.getTelemetryType().getName();
	}

	@Override
	protected Object getPropertyValue(Object propertyId) {
		if (NAME_COLUMN.equals(propertyId)) {
			return getKey();
		} else if (PATH_COLUMN.equals(propertyId)) {
			return data.getTelemetryType().getName();
		} else if (SPARKLINE_COLUMN.equals(propertyId)) {
			return SparklineFactory.createSparkline(data);
		}
		return super.getPropertyValue(propertyId);
	}

	@Override
	public void onChildAttached(TreeNode child) {
		super.onChildAttached(child);
		// Attaching a child makes this row take over that child's data, so its key and sparkline
		// follow the most recently attached child.
		data = ((SparklineRow)child).data;
	}

}
