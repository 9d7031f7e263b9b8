/*
 * Lists the two kinds of rows the telemetry tree can hold: a telemetry, and a line within a
 * telemetry. For each kind it gives the menu label, the help text, the icon, a factory for a blank
 * node and the form editor for that node. The selector asks the type for a new node in createBean
 * and for an editor in createItemEditor.
 */
package com.torrenex.web.config.recording.telemetries;

import com.torrenex.agent.config.telemetry.MBeanLineConfig;
import com.torrenex.agent.config.telemetry.MBeanTelemetryConfig;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.editor.FormItemEditor;
import com.torrenex.web.common.selector.editor.ItemEditor;
import com.vaadin.server.FontIcon;

public enum TelemetryItemType implements SelectorItem {
	CONFIG("Telemetry", "Define an MBean telemetry that will be shown in the custom telemetries section in the data views", null) {
		@Override
		public TelemetryNode createNode() {
			return new TelemetryConfigNode(new MBeanTelemetryConfig());
		}
		
		@Override
		public ItemEditor<TelemetryNode> createItemSelector(TelemetrySelector selector) {
			// The function gives the editor the bean inside the node, which is what the form's
			// fields are bound to. The cast assumes the editor only receives nodes of this type.
			return new FormItemEditor<>(new TelemetryConfigForm(), n -> {
				return ((TelemetryConfigNode) n).getTelemetryConfig();
			});
		}
	},
	LINE("Telemetry line", "Add a data line to a telemetry", Icons.CUBE) {
		@Override
		public TelemetryNode createNode() {
			return new TelemetryLineNode(new MBeanLineConfig());
		}
		
		@Override
		public ItemEditor<TelemetryNode> createItemSelector(TelemetrySelector selector) {
			return new FormItemEditor<>(new TelemetryLineForm(selector), n -> {
				return ((TelemetryLineNode) n).getLineConfig();
			});
		}
	};
	
	private String label;
	private String description;
	private FontIcon icon;
	TelemetryItemType(String label, String description, FontIcon icon) {
		this.label = label;
		this.description = description;
		this.icon = icon;
	}
	
	public abstract TelemetryNode createNode();
	public abstract ItemEditor<TelemetryNode> createItemSelector(TelemetrySelector selector);
	
	@Override
	public String getDescription() {
		return description;
	}
	
	public FontIcon getIcon() {
		return icon;
	}
	
	/**
	 * The label is also the add-menu text, because configureAddMenu builds its entries from
	 * toString.
	 */
	@Override
	public String toString() {
		return label;
	}
}
