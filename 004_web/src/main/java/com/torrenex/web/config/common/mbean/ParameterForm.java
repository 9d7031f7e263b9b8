/*
 * Builds a form for entering the values of one or more MBean parameters. createItem gives each
 * parameter an ObjectProperty seeded with its initial value, keyed by its index. addFields binds
 * one field per parameter to the same key, so field i edits property i. The field kind and
 * converter follow the parameter's open type. getFormContainer returns the edited values in
 * parameter order.
 */
package com.torrenex.web.config.common.mbean;

import com.google.common.primitives.Primitives;
import com.jprofiler.mbean.OpenTypes;
import com.jprofiler.mbean.ParameterInfo;
import com.torrenex.web.common.converters.StringToArrayConverter;
import com.torrenex.web.common.converters.StringToCharacterConverter;
import com.torrenex.web.common.converters.StringToObjectNameConverter;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.common.form.NullableDateField;
import com.torrenex.web.common.form.NullableTextField;
import com.torrenex.web.common.form.Step;
import com.torrenex.web.common.widgets.HelpLabel;
import com.vaadin.data.Item;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.data.util.converter.StringToBigDecimalConverter;
import com.vaadin.data.util.converter.StringToBigIntegerConverter;
import com.vaadin.data.util.converter.StringToByteConverter;
import com.vaadin.data.util.converter.StringToDoubleConverter;
import com.vaadin.data.util.converter.StringToFloatConverter;
import com.vaadin.data.util.converter.StringToIntegerConverter;
import com.vaadin.data.util.converter.StringToLongConverter;
import com.vaadin.data.util.converter.StringToShortConverter;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.SimpleType;

public class ParameterForm extends AbstractForm<Step> {

	private List<ParameterInfo> attributes;
	/**
	 * Filled by createItem, so it stays null until the form has built its item.
	 */
	private List<ObjectProperty> properties;
	
	public ParameterForm(List<ParameterInfo> attributes) {
		this.attributes = attributes;
		setModel(new EmptyStep());
	}
	
	public ParameterForm(ParameterInfo attribute) {
		this(Collections.singletonList(attribute));
	}

	/**
	 * Needs createItem to have run; returns the values as the fields converted them, in parameter
	 * order.
	 */
	public List<Object> getFormContainer() {
		List<Object> result = new ArrayList<>(properties.size());
		for (ObjectProperty property : properties) {
			result.add(property.getValue());
		}
		return result;
	}
	
	@Override
	protected Item createItem() {
		properties = new ArrayList<>(attributes.size());
		PropertysetItem item = new PropertysetItem();
		int count = 0;
		for (ParameterInfo attribute : attributes) {
			// Typed as Object because the converters yield Integer, Long, arrays and other types.
			ObjectProperty property = new ObjectProperty(attribute.getInitialValue(), Object.class);
			properties.add(property);
			// Keys are "0", "1" and so on in list order; addFields counts the same way.
			item.addItemProperty(String.valueOf(count++), property);
		}
		return item;
	}

	@Override
	protected void addFields() {
		int count = 0;
		for (ParameterInfo info : this.attributes) {
			Field<?> f = createField(info);
			f.setCaption(info.getName());
			bindField(String.valueOf(count++), f);
		}		
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Field<?> createField(ParameterInfo info) {
		if (info.isType(SimpleType.BOOLEAN)) {
			// Booleans use a check box and need no converter.
			return (Field<?>) createCheckBox(null);
		}
		if (info.isType(SimpleType.DATE)) {
			NullableDateField field = new NullableDateField();
			DateField dateField = field.getField();
			dateField.setResolution(Resolution.SECOND);
			// Dates are edited to the second and parsed leniently.
			dateField.setLenient(true);
			return field;
		}
		AbstractField field;
		// Nullable parameters get a NullableTextField; the others get the form's own text field.
		if (info.isNullable()) {
			field = new NullableTextField();
		} else {
			field = createTextField(null);
		}
		// Strings and any other type not matched in createConverter get a null converter.
		field.setConverter(createConverter(info, field));
		return field; 
	}
	
	/**
	 * Checks the simple types in turn and then arrays; the first match wins.
	 */
	private Converter<String, ?> createConverter(ParameterInfo info, Field<?> field) {
		if (info.isType(SimpleType.INTEGER)) {
			return new StringToIntegerConverter();
		}
		if (info.isType(SimpleType.LONG)) {
			return new StringToLongConverter();
		}
		if (info.isType(SimpleType.FLOAT)) {
			return new StringToFloatConverter();
		}
		if (info.isType(SimpleType.DOUBLE)) {
			return new StringToDoubleConverter();
		}
		if (info.isType(SimpleType.SHORT)) {
			return new StringToShortConverter();
		}
		if (info.isType(SimpleType.BYTE)) {
			return new StringToByteConverter();
		}
		if (info.isType(SimpleType.CHARACTER)) {
			return new StringToCharacterConverter();
		}
		if (info.isType(SimpleType.BIGINTEGER)) {
			return new StringToBigIntegerConverter();
		}
		if (info.isType(SimpleType.BIGDECIMAL)) {
			return new StringToBigDecimalConverter();
		}
		if (info.isType(SimpleType.OBJECTNAME)) {
			return new StringToObjectNameConverter();
		}
		if (info.getOpenType() instanceof ArrayType) {
			ArrayType arrayType = (ArrayType) info.getOpenType();
			// Only arrays accepted by OpenTypes.isSupportedArray get a converter; other arrays get
			// null.
			if (OpenTypes.isSupportedArray(arrayType)) {
				try {
					// Loads the element class from its open type name, e.g. "java.lang.Integer";
					// Primitives.unwrap turns that into int for the help text.
					Class<?> componentClass = Class.forName(arrayType.getElementOpenType().getTypeName());
					addLinkedComponent(field, new HelpLabel("This value is an array of " + Primitives.unwrap(componentClass).getName()
							+ " values. Separate elements with semicolons, for example \"A;B;C\"."
							+ (componentClass == String.class ? " Quote empty strings or strings containing semicolons. Quotes contained within a string must be doubled." : "")
							+ "<br/><br/>Empty values after a semicolon are assigned as null values, except for the last trailing semicolon."));
					// The flag is true for arrays of boxed elements and false for primitive
					// arrays.
					return new StringToArrayConverter(componentClass, !arrayType.isPrimitiveArray());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		return null;
	}	
}
