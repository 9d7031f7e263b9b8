/*
 * Wraps one MBean telemetry config as a tree row and renders it as HTML for the description
 * column. The row shows the escaped name, then a greyed bracket with the unit and any scale,
 * averaging and stacking flags.
 */
package com.torrenex.web.config.recording.telemetries;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.agent.config.telemetry.MBeanTelemetryConfig;

public class TelemetryConfigNode extends TelemetryNode {
	private MBeanTelemetryConfig telemetryConfig;
	
	public TelemetryConfigNode(MBeanTelemetryConfig telemetryConfig) {
		this.telemetryConfig = telemetryConfig;
	}
	
	public MBeanTelemetryConfig getTelemetryConfig() {
		return telemetryConfig;
	}
	
	@Override
	public String getDescription() {
		StringBuilder buf = new StringBuilder();
		HtmlUtil.appendEscaped(buf, telemetryConfig.getName(), false, false);
		buf.append(" <span class=\"disabled-text\">[");
		buf.append(telemetryConfig.getUnit());
		// A zero scale is left out. Otherwise the sign is flipped to show the real factor: scale 3
		// prints ", scale 10^-3" and scale -2 prints ", scale 10^2".
		if (telemetryConfig.getScale() != 0) {
			buf.append(", scale 10^").append(-telemetryConfig.getScale());
		}
		if (telemetryConfig.isGroupAveraged()) {
			buf.append(", averaged");
		}
		if (telemetryConfig.isStacked()) {
			buf.append(", stacked");
		}
		buf.append("]</span>");
		return buf.toString();
	}
	
	@Override
	public TelemetryItemType getItemType() {
		return TelemetryItemType.CONFIG;
	}
	
	@Override
	protected AbstractXmlBean getContainedBean() {
		return telemetryConfig;
	}
}
