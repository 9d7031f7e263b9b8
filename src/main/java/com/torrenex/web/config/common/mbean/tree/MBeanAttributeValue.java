package com.torrenex.web.config.common.mbean.tree;

import com.jprofiler.mbean.AttributeNode;

import java.io.Serializable;

import javax.management.MBeanAttributeInfo;
import javax.management.openmbean.OpenType;

/**
 * A row of the attribute tree: an attribute of an MBean, or an item of a composite, tabular or
 * array value.
 */
public class MBeanAttributeValue implements AttributeNode, Serializable {

	private final String name;
	private Object value;
	private final OpenType<?> openType;
	private MBeanAttributeInfo attributeInfo;

	public MBeanAttributeValue(String name, Object value, OpenType<?> openType) {
		this.name = name;
		this.value = value;
		this.openType = openType;
	}

	/**
	 * A top-level attribute whose value can be set if the attribute is writable.
	 */
	public MBeanAttributeValue(MBeanAttributeInfo attributeInfo, Object value, OpenType<?> openType) {
		this(attributeInfo.getName(), value, openType);
		this.attributeInfo = attributeInfo;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public OpenType<?> getOpenType() {
		return openType;
	}

	/**
	 * Null for the rows below an attribute and in trees that don't set values.
	 */
	public MBeanAttributeInfo getAttributeInfo() {
		return attributeInfo;
	}
}
