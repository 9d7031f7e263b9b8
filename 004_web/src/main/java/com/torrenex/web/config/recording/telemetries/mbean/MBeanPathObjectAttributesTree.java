/*
 * Attribute tree used in the telemetry value picker: it passes selection changes on to the owning
 * TelemetrySelectionState and lets a left double-click on a selected node act as pressing OK. The
 * window is reached through the owning MBeanPathObjectTree's browser, which must be an
 * MBeanPathBrowser. Every attribute node it builds is an MBeanAttributeValue named after the
 * attribute, which the owning tree relies on when it casts selected nodes.
 */
package com.torrenex.web.config.recording.telemetries.mbean;

import com.jprofiler.mbean.AttributeNode;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.config.common.mbean.attributes.MBeanAttributeTreeItem;
import com.torrenex.web.config.common.mbean.attributes.MBeanAttributeValue;
import com.vaadin.data.Property;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.MouseEventDetails;

import java.io.Serializable;

import javax.management.MBeanAttributeInfo;
import javax.management.openmbean.OpenType;

/** Displays composite data of an mbean. */
public class MBeanPathObjectAttributesTree extends MBeanAttributeTreeItem {

	private MBeanPathObjectTree tree;

	public MBeanPathObjectAttributesTree(MBeanPathObjectTree tree) {
		this.tree = tree;
	}

	@Override
	protected void postConstruct() {
		super.postConstruct();
		Dialogs.configureTree(this);
		// OK is enabled exactly while a node is selected; deselecting disables it again.
		addValueChangeListener((Property.ValueChangeListener & Serializable) event -> {
			TelemetrySelectionState window = getWindow();
			if (window != null) {
				window.setOkEnabled(getValue() != null);
			}
		});
		// Only a left double-click on a selected node confirms; other clicks change nothing here.
		addItemClickListener((ItemClickEvent.ItemClickListener & Serializable) event -> {
			if (event.getButton() == MouseEventDetails.MouseButton.LEFT && event.isDoubleClick() && getValue() != null && getWindow() != null) {
				getWindow().onOk();
			}
		});
	}

	/**
	 * The cast fails if the owning tree was given a browser other than an MBeanPathBrowser.
	 */
	private TelemetrySelectionState getWindow() {
		return ((MBeanPathBrowser) tree.getBrowser()).getWindow();
	}

	@Override
	protected int getNameColumnWidth() {
		return 200;
	}

	@Override
	public MBeanAttributeValue createAttributeValue(MBeanAttributeInfo attributeInfo, Object value, OpenType type) {
		return new MBeanAttributeValue(attributeInfo.getName(), value, type);
	}

	/**
	 * Delegating means every node is an MBeanAttributeValue, so the casts in MBeanPathObjectTree
	 * hold.
	 */
	@Override
	public AttributeNode createAttributeNode(MBeanAttributeInfo attributeInfo, Object value, OpenType type) {
		return createAttributeValue(attributeInfo, value, type);
	}

}
