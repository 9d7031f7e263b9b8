package com.torrenex.web.config.common.mbean.attributes;

import com.jprofiler.mbean.AttributeNode;

import java.util.Arrays;

import javax.management.openmbean.OpenType;

/**
 * A row of the attribute tree: an attribute, or an item of a composite value, with its value.
 */
public class MBeanAttributeValue implements AttributeNode {

	private final String name;
	private final Object value;
	private final OpenType<?> openType;

	public MBeanAttributeValue(String name, Object value, OpenType<?> openType) {
		this.name = name;
		this.value = value;
		this.openType = openType;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public OpenType<?> getOpenType() {
		return openType;
	}

	/**
	 * The value as text; arrays list their elements.
	 */
	public String getText() {
		if (value instanceof Object[]) {
			return Arrays.deepToString((Object[]) value);
		}
		if (value != null && value.getClass().isArray()) {
			return Arrays.deepToString(new Object[] { value }).replaceAll("^\\[|\\]$", "");
		}
		return String.valueOf(value);
	}

	@Override
	public String toString() {
		return name;
	}
}
