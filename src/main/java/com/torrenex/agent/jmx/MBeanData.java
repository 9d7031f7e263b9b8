package com.torrenex.agent.jmx;

import javax.management.MBeanInfo;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An MBean of a VM: its info (attributes, operations, description) and the current values of its
 * readable attributes by name.
 */
public class MBeanData implements Serializable {
	private MBeanInfo mbeanInfo;
	private Map<String, Object> attributeValues = new LinkedHashMap<>();

	public MBeanData() {
	}

	public MBeanData(MBeanInfo mbeanInfo, Map<String, Object> attributeValues) {
		this.mbeanInfo = mbeanInfo;
		this.attributeValues = attributeValues;
	}

	public MBeanInfo getMBeanInfo() {
		return mbeanInfo;
	}

	public Map<String, Object> getAttributeValues() {
		return attributeValues;
	}
}
