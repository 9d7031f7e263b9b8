// Stand-in for the maker's additions to Vaadin 7's com.vaadin.ui (not served by Maven Central): HtmlTreeTable.
package com.vaadin.ui;

import com.ejt.framework.util.HtmlUtil;
import com.vaadin.data.Property;
import com.vaadin.shared.ui.label.ContentMode;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A tree table whose columns can show HTML: the cells of an HTML column show formatPropertyValue
 * as markup, the cells of other columns as text.
 */
public class HtmlTreeTable extends TreeTable {

	private final Set<Object> htmlColumns = new HashSet<>();

	public void setHtmlColumn(Object propertyId, boolean html) {
		if (html && htmlColumns.add(propertyId)) {
			addGeneratedColumn(propertyId, (ColumnGenerator & Serializable) (source, itemId, columnId) ->
					new Label(formatPropertyValue(itemId, columnId, getContainerProperty(itemId, columnId)), ContentMode.HTML));
		} else if (!html && htmlColumns.remove(propertyId)) {
			removeGeneratedColumn(propertyId);
		}
	}

	public boolean isHtmlColumn(Object propertyId) {
		return htmlColumns.contains(propertyId);
	}

	/**
	 * The default text of a cell; in an HTML column it is escaped, as it is shown as markup.
	 */
	@Override
	protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
		String text = super.formatPropertyValue(rowId, colId, property);
		return isHtmlColumn(colId) ? HtmlUtil.escape(text, false) : text;
	}
}
