/*
 * Wraps one MBean line config as a child row of a telemetry in the tree and renders it as HTML.
 * The row shows the line name, then a greyed "[bean#attribute]" bracket.
 */
package com.torrenex.web.config.recording.telemetries;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.agent.config.telemetry.MBeanLineConfig;

public class TelemetryLineNode extends TelemetryNode {
	private MBeanLineConfig lineConfig;
	
	public TelemetryLineNode(MBeanLineConfig lineConfig) {
		this.lineConfig = lineConfig;
	}
	
	public MBeanLineConfig getLineConfig() {
		return lineConfig;
	}
	
	@Override
	public String getDescription() {
		// All three config strings are HTML-escaped, so characters such as < or & in an MBean name
		// show literally and do not break the column markup.
		StringBuilder buf = new StringBuilder();
		HtmlUtil.appendEscaped(buf, lineConfig.getLineName(), false, false);
		buf.append(" <span class=\"disabled-text\">[");
		HtmlUtil.appendEscaped(buf, lineConfig.getBeanName(), false, false);
		buf.append('#');
		HtmlUtil.appendEscaped(buf, lineConfig.getAttributePath(), false, false);
		buf.append("]</span>");
		return buf.toString();
	}
	
	@Override
	public TelemetryItemType getItemType() {
		return TelemetryItemType.LINE;
	}
	
	@Override
	protected AbstractXmlBean getContainedBean() {
		return lineConfig;
	}
}
