// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the tooltip over points.
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Settings are only stored; the stub's Chart shows no tooltips, unlike the add-on.
 */
public class Tooltip implements Serializable {

	private boolean enabled = true;
	private boolean shared;
	private Number valueDecimals;
	private String valueSuffix;
	private String formatter;
	private String xDateFormat;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public void setValueDecimals(Number valueDecimals) {
		this.valueDecimals = valueDecimals;
	}

	public void setValueSuffix(String valueSuffix) {
		this.valueSuffix = valueSuffix;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	public void setXDateFormat(String xDateFormat) {
		this.xDateFormat = xDateFormat;
	}
}
