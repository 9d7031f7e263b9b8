// Stand-in for the maker's additions to Vaadin 7's com.vaadin.ui (not served by Maven Central): HtmlTreeTable.
package com.vaadin.ui;

import com.ejt.framework.util.HtmlUtil;
import com.google.gson.Gson;
import com.torrenex.vaadin.Sparkline;
import com.torrenex.vaadin.shared.SparklineState;
import com.vaadin.data.Property;
import com.vaadin.shared.ui.label.ContentMode;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A tree table whose columns can show HTML: the cells of an HTML column show formatPropertyValue
 * as markup, the cells of other columns as text. A cell whose text is "__p#sl#" and the JSON of a
 * SparklineState shows that sparkline.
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
		if (isSparkline(property)) {
			String json = ((String) property.getValue()).substring(SPARKLINE_PREFIX.length());
			return Sparkline.encode(new Gson().fromJson(json, SparklineState.class));
		}
		String text = super.formatPropertyValue(rowId, colId, property);
		return isHtmlColumn(colId) ? HtmlUtil.escape(text, false) : text;
	}

	private static final String SPARKLINE_PREFIX = "__p#sl#";

	private int minHierarchyColumnWidth;

	private static boolean isSparkline(Property<?> property) {
		Object value = property == null ? null : property.getValue();
		return value instanceof String && ((String) value).startsWith(SPARKLINE_PREFIX);
	}

	/**
	 * Makes the column as wide as the prototype's content: 7 pixels a character of its text, and
	 * the width of its SVG graphics.
	 */
	public void setPrototype(Object columnId, String prototype) {
		int width = prototype.replaceAll("<[^>]*>", "").length() * 7;
		Matcher svg = Pattern.compile("<svg width=\"(\\d+)\"").matcher(prototype);
		while (svg.find()) {
			width += Integer.parseInt(svg.group(1));
		}
		setColumnWidth(columnId, width);
	}

	/**
	 * The hierarchy column is at least this wide, unless it takes a share of the free width.
	 */
	public void setMinHierarchyColumnWidth(int width) {
		minHierarchyColumnWidth = width;
	}

	@Override
	public void beforeClientResponse(boolean initial) {
		Object[] columns = getVisibleColumns();
		for (Object sparklineColumn : columns) {
			if (!isHtmlColumn(sparklineColumn) && getItemIds().stream().anyMatch(id -> isSparkline(getContainerProperty(id, sparklineColumn)))) {
				setHtmlColumn(sparklineColumn, true);
			}
		}
		Object column = getHierarchyColumnId() != null ? getHierarchyColumnId() : columns.length > 0 ? columns[0] : null;
		if (column != null && minHierarchyColumnWidth > 0 && getColumnExpandRatio(column) < 0 && getColumnWidth(column) < minHierarchyColumnWidth) {
			setColumnWidth(column, minHierarchyColumnWidth);
		}
		super.beforeClientResponse(initial);
	}
}
