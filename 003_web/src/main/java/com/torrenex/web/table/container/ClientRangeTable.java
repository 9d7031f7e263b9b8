/*
 * A Vaadin HtmlTable over an AbstractIndexedContainer that decides how to react to index change
 * events. It reads Table's private first and last rendered row fields through reflection. A full
 * reset runs the normal item-set refresh and then scrolls to the last row. A single-row change
 * scrolls to the last row only when the changed row lies inside the rendered range, or when no
 * range is known yet. Every other event type gets the default handling. The constructor also
 * registers the table with AppContext.
 */
package com.torrenex.web.table.container;

import com.torrenex.web.AppContext;
import com.vaadin.data.Container;
import com.vaadin.ui.HtmlTable;
import com.vaadin.ui.Table;

import java.lang.reflect.Field;

public class ClientRangeTable extends HtmlTable {

	private Field firstRenderedField;
	private Field lastRenderedField;

	public ClientRangeTable(AbstractIndexedContainer container) {
		super(null, container);
		// If Table has no fields with these names, construction fails with a RuntimeException, not
		// at the first event.
		firstRenderedField = lookupField("firstToBeRenderedInClient");
		lastRenderedField = lookupField("lastToBeRenderedInClient");
		AppContext.getInstance().register(this);
	}

	// Makes a private field of Table readable via reflection.
	private Field lookupField(String name) {
		try {
			Field field = Table.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	private int readIndex(Field field) {
		try {
			return (Integer) field.get(this);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void containerItemSetChange(Container.ItemSetChangeEvent event) {
		if (event instanceof AbstractIndexedContainer.IndexChangeEvent) {
			AbstractIndexedContainer.IndexChangeEvent change = (AbstractIndexedContainer.IndexChangeEvent) event;
			if (change.isFullReset()) {
				super.containerItemSetChange(event);
				// Scrolls so the last row, at index size()-1, comes first on the page.
				setCurrentPageFirstItemIndex(getContainerDataSource().size() - 1);
			} else {
				int index = change.getIndex();
				int firstRendered = readIndex(firstRenderedField);
				int lastRendered = readIndex(lastRenderedField);
				// If rows 20 to 40 are rendered, a change at row 25 scrolls and a change at row 50
				// does nothing. A negative bound means nothing is rendered yet, so the table
				// scrolls as well.
				if (index == -1 || (firstRendered < 0 || lastRendered < 0) || (index >= firstRendered && index <= lastRendered)) {
					setCurrentPageFirstItemIndex(getContainerDataSource().size() - 1);
				}
			}
		} else {
			super.containerItemSetChange(event);
		}
	}

}
