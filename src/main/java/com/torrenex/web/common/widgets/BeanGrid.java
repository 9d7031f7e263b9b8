/*
 * Binds a Vaadin Grid to an ItemContainer and applies shared setup in configure: the id, full
 * size, an optional no-selection mode, text converters and sort switches for the container's
 * columns, and an optional link style. The subclass's defineColumns runs last. setItems passes new
 * rows to the container and repaints all rows only when the subclass asks for it.
 */
package com.torrenex.web.common.widgets;

import com.torrenex.web.common.items.containers.ItemContainer;
import com.vaadin.data.Item;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.Grid;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * A grid of the rows of an ItemContainer. A subclass defines the columns in defineColumns and
 * calls configure once its own fields are set. A column whose values are not text shows each value
 * as its text (for the bar and sparkline states: their HTML).
 */
@SuppressWarnings("serial")
public abstract class BeanGrid<T extends Item, C extends ItemContainer<T>> extends Grid {

	private final C container;

	protected BeanGrid(C container) {
		super(container);
		this.container = container;
	}

	public C getBeanContainer() {
		return container;
	}

	protected abstract String getGridId();

	protected abstract void defineColumns();

	protected void configure() {
		setId(getGridId());
		setSizeFull();
		if (isNoSelect()) {
			setSelectionMode(SelectionMode.NONE);
		}
		// This loop covers the columns present now; defineColumns runs afterwards, so its settings
		// can replace these.
		for (Column column : getColumns()) {
			Class<?> type = container.getType(column.getPropertyId());
			// E.g. an Integer column gets a TextConverter for Integer that shows 42 as "42";
			// String columns get no converter.
			if (type != String.class) {
				column.setConverter(new TextConverter(type));
			}
			if (!isSortable()) {
				column.setSortable(false);
			}
		}
		if (hasLinkRows()) {
			// A null style leaves the cells outside link columns unstyled.
			setCellStyleGenerator(cell -> isLinkColumn(cell.getPropertyId()) ? "link" : null);
		}
		defineColumns();
	}

	public void setItems(List<T> items) {
		container.setItems(items);
		if (shouldRefreshOnSet()) {
			refreshAllRows();
		}
	}

	protected boolean isSortable() {
		return true;
	}

	protected boolean hasLinkRows() {
		return false;
	}

	protected boolean isLinkColumn(Object columnId) {
		return false;
	}

	protected boolean isNoSelect() {
		return false;
	}

	protected boolean shouldRefreshOnSet() {
		return false;
	}

	/**
	 * Works one way only: values can be shown, but convertToModel throws, so a cell value is never
	 * turned back into the model type.
	 */
	private static class TextConverter implements Converter<String, Object>, Serializable {
		private final Class<?> type;

		TextConverter(Class<?> type) {
			this.type = type;
		}

		@Override
		public Object convertToModel(String value, Class<?> targetType, Locale locale) {
			throw new ConversionException("Read only");
		}

		@Override
		public String convertToPresentation(Object value, Class<? extends String> targetType, Locale locale) {
			return value == null ? null : value.toString();
		}

		@SuppressWarnings("unchecked")
		@Override
		public Class<Object> getModelType() {
			return (Class<Object>) type;
		}

		@Override
		public Class<String> getPresentationType() {
			return String.class;
		}
	}
}
