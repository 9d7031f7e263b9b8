/*
 * Dialog for picking exactly one threshold from a given collection, reported to the
 * SelectionListener passed in. The constructor stores the collection before calling buildLayout,
 * and createTree builds a ThresholdTable from that stored collection. Only nodes carrying a
 * ThresholdIdentifier can be chosen.
 */
package com.torrenex.web.config.threshold;

import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.HierarchyTreeTable;
import com.torrenex.web.tree.SelectionListener;
import com.torrenex.web.tree.TreeSelectPanel;

import java.util.Collection;

public class ThresholdChooser extends TreeSelectPanel
{
	private Collection<Threshold> thresholds;

	public ThresholdChooser(Collection<Threshold> thresholds, SelectionListener selectionListener)
	{
		super(selectionListener);
		this.thresholds = thresholds;
		buildLayout();
	}

	@Override
	protected HierarchyTreeTable createTree()
	{
		return new ThresholdTable(thresholds);
	}

	@Override
	protected String getItemName(boolean plural)
	{
		return plural ? "thresholds" : "threshold";
	}

	@Override
	protected String getHelpUrl()
	{
		return "Thresholds are defined on the \"Thresholds\" step of the group configuration.";
	}

	@Override
	protected boolean isMultiSelect()
	{
		return false;
	}

	@Override
	protected boolean isNodeSelectable(HierarchyNode node)
	{
		// Nodes whose memento is anything else, including a null memento, cannot be selected.
		return node.getMemento() instanceof ThresholdIdentifier;
	}
}
