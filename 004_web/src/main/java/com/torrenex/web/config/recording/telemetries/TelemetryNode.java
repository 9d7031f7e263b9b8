/*
 * Base for tree rows; each row exposes an HTML description under the "description" column
 * property, plus its item type.
 */
package com.torrenex.web.config.recording.telemetries;

import com.torrenex.web.common.selector.treetable.WrapperNode;

public abstract class TelemetryNode extends WrapperNode {
	public static final String PROPERTY_DESCRIPTION = "description";
	
	public abstract String getDescription();
	
	public abstract TelemetryItemType getItemType();
}
