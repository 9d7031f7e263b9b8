/*
 * Serves a row's values to Vaadin as read-only properties. getItemProperty makes one ValueProperty
 * per property id on first request and keeps it; its value is read through getValue and
 * getPropertyValue, and its type comes from the container. firePropertyChange makes that same
 * property notify its listeners, so a subclass calls it after the value behind getPropertyValue
 * has changed.
 */
package com.torrenex.web.common.items;

import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.AbstractProperty;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A row of an ItemContainer that is its own Vaadin item: each property reads the row's value for
 * it, and the row tells a property's listeners when that value has changed.
 */
@SuppressWarnings("serial")
public abstract class ContainerItem implements Item, CopyableItem {

	private final Container container;
	/**
	 * Each property is cached per id, so the listeners added to it are the ones notified later.
	 */
	private final Map<Object, ValueProperty> properties = new HashMap<>();

	protected ContainerItem(Container container) {
		this.container = container;
	}

	public Container getContainer() {
		return container;
	}

	public Container getParentContainer() {
		return container;
	}

	public String getName() {
		return null;
	}

	public String getDisplayName() {
		return getName();
	}

	/**
	 * Subclasses override this to supply column values; the default gives null for every column.
	 */
	public Object getPropertyValue(Object propertyId) {
		return null;
	}

	public Object getValue(Object propertyId) {
		return getPropertyValue(propertyId);
	}

	/**
	 * Takes over the shown values of an equal row that replaces this one.
	 */
	@Override
	public void copyFrom(CopyableItem other) {
		// The copy is left to configureColumns, which does nothing here.
		configureColumns(other);
	}

	public void configureColumns(CopyableItem other) {
	}

	public void firePropertyChange(String propertyId) {
		((ValueProperty) getItemProperty(propertyId)).changed();
	}

	public void fireUpdate(String propertyId) {
		firePropertyChange(propertyId);
	}

	public void notifyPropertyChanged(String propertyId) {
		firePropertyChange(propertyId);
	}

	@Override
	public Property getItemProperty(Object id) {
		// Asking for a property creates it, so the cast in firePropertyChange holds for any id.
		return properties.computeIfAbsent(id, ValueProperty::new);
	}

	@Override
	public Collection<?> getItemPropertyIds() {
		return container.getContainerPropertyIds();
	}

	@Override
	public boolean addItemProperty(Object id, Property property) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeItemProperty(Object id) {
		throw new UnsupportedOperationException();
	}

	private class ValueProperty extends AbstractProperty<Object> {
		private final Object id;

		ValueProperty(Object id) {
			this.id = id;
			setReadOnly(true);
		}

		@Override
		public Object getValue() {
			return ContainerItem.this.getValue(id);
		}

		@Override
		public void setValue(Object newValue) {
			throw new ReadOnlyException();
		}

		@SuppressWarnings("unchecked")
		@Override
		public Class<?> getType() {
			// A property id that the container does not know has type Object.
			Class<?> type = container.getType(id);
			return type != null ? type : Object.class;
		}

		void changed() {
			fireValueChange();
		}
	}
}
