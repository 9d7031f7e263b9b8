// Stand-in for the maker's description of an MBean operation parameter or attribute to be entered in a form.
package com.jprofiler.mbean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public class ParameterInfo implements Serializable {

	private static final List<SimpleType<?>> SIMPLE_TYPES = Arrays.asList(SimpleType.BOOLEAN, SimpleType.CHARACTER, SimpleType.BYTE,
			SimpleType.SHORT, SimpleType.INTEGER, SimpleType.LONG, SimpleType.FLOAT, SimpleType.DOUBLE, SimpleType.STRING,
			SimpleType.BIGDECIMAL, SimpleType.BIGINTEGER, SimpleType.DATE, SimpleType.OBJECTNAME);
	/** Primitive names and array codes, in the order of the first eight SIMPLE_TYPES. */
	private static final List<String> PRIMITIVES = Arrays.asList("boolean", "char", "byte", "short", "int", "long", "float", "double");
	private static final String PRIMITIVE_CODES = "ZCBSIJFD";

	private final String name;
	private final OpenType<?> openType;
	private final boolean nullable;
	private final Object initialValue;

	/**
	 * @param javaType the type as MBeanParameterInfo.getType() and MBeanAttributeInfo.getType() give it
	 */
	public ParameterInfo(String name, String javaType, Object initialValue) {
		this.name = name;
		this.initialValue = initialValue;
		this.nullable = !PRIMITIVES.contains(javaType);
		this.openType = toOpenType(javaType);
	}

	private static OpenType<?> toOpenType(String javaType) {
		try {
			if (javaType.length() == 2 && javaType.charAt(0) == '[') {
				int index = PRIMITIVE_CODES.indexOf(javaType.charAt(1));
				return index < 0 ? null : new ArrayType<>(SIMPLE_TYPES.get(index), true);
			}
			if (javaType.startsWith("[L") && javaType.endsWith(";")) {
				SimpleType<?> element = simpleType(javaType.substring(2, javaType.length() - 1));
				return element == null ? null : ArrayType.getArrayType(element);
			}
		} catch (OpenDataException e) {
			return null;
		}
		int primitive = PRIMITIVES.indexOf(javaType);
		return primitive >= 0 ? SIMPLE_TYPES.get(primitive) : simpleType(javaType);
	}

	private static SimpleType<?> simpleType(String className) {
		for (SimpleType<?> type : SIMPLE_TYPES) {
			if (type.getClassName().equals(className)) {
				return type;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return null for types that are not simple values or one-dimensional arrays of them
	 */
	public OpenType<?> getOpenType() {
		return openType;
	}

	public boolean isType(SimpleType<?> type) {
		return type.equals(openType);
	}

	public boolean isNullable() {
		return nullable;
	}

	public Object getInitialValue() {
		return initialValue;
	}
}
