package com.torrenex.agent.config.telemetry;

import com.torrenex.agent.config.base.AbstractXmlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom telemetry whose lines poll MBean attributes.
 */
public class MBeanTelemetryConfig extends AbstractXmlBean {

	private String name = "";
	private TelemetryUnit unit = TelemetryUnit.COUNT;
	private int scale;
	private boolean groupAveraged;
	private boolean stacked;
	private List<MBeanLineConfig> lines = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = changed("name", this.name, name);
	}

	public TelemetryUnit getUnit() {
		return unit;
	}

	public void setUnit(TelemetryUnit unit) {
		this.unit = changed("unit", this.unit, unit);
	}

	/**
	 * The power of ten by which recorded values are divided for display.
	 */
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = changed("scale", this.scale, scale);
	}

	/**
	 * Whether a group shows the average of its VMs' values instead of their sum.
	 */
	public boolean isGroupAveraged() {
		return groupAveraged;
	}

	public void setGroupAveraged(boolean groupAveraged) {
		this.groupAveraged = changed("groupAveraged", this.groupAveraged, groupAveraged);
	}

	public boolean isStacked() {
		return stacked;
	}

	public void setStacked(boolean stacked) {
		this.stacked = changed("stacked", this.stacked, stacked);
	}

	public List<MBeanLineConfig> getLines() {
		return lines;
	}

	public void setLines(List<MBeanLineConfig> lines) {
		this.lines = changed("lines", this.lines, lines);
	}
}
