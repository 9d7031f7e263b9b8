/*
 * Flat table with one row per threshold, sorted after filling. Each row is labelled by
 * ThresholdUtils.formatThreshold and carries a ThresholdIdentifier as its memento, built from the
 * threshold's telemetry identifier and the used value of its custom name.
 */
package com.torrenex.web.config.threshold;

import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.web.tree.HierarchyTreeTable;

import java.util.Collection;

public class ThresholdTable extends HierarchyTreeTable
{
	private Collection<Threshold> thresholds;
	
	public ThresholdTable(Collection<Threshold> thresholds)
	{
		this.thresholds = thresholds;
		setupTable();
	}

	@Override
	protected void populate()
	{
		for (Threshold threshold : thresholds)
		{
			addNode(ThresholdUtils.formatThreshold(threshold), 1, new ThresholdIdentifier(threshold.getTelemetryIdentifier(), threshold.getCustomName().getUsedValue()));
		}
		sortNodes();
	}

	@Override
	public char getPathSeparator()
	{
		return '\0';
	}
	
	@Override
	protected void setupColumns()
	{
		super.setupColumns();
		// Only the name column is shown.
		setVisibleColumns(NAME_PROPERTY);
	}
}
