package com.torrenex.agent.config.telemetry;

import com.torrenex.agent.config.base.AbstractXmlBean;

/**
 * One line of an MBean telemetry: the attribute (path) of an MBean whose value it polls.
 */
public class MBeanLineConfig extends AbstractXmlBean {

	private String lineName = "";
	private String beanName = "";
	private String attributePath = "";

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = changed("lineName", this.lineName, lineName);
	}

	/**
	 * The object name of the MBean.
	 */
	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = changed("beanName", this.beanName, beanName);
	}

	/**
	 * The attribute, followed by the keys into its composite value, e.g. "HeapMemoryUsage/used".
	 */
	public String getAttributePath() {
		return attributePath;
	}

	public void setAttributePath(String attributePath) {
		this.attributePath = changed("attributePath", this.attributePath, attributePath);
	}
}
