package com.torrenex.data.user.viewsettings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The sort order and the collapsed columns of one table.
 */
public class TableSettings implements Serializable {

	private Object sortPropertyId;
	private boolean sortAscending = true;
	private Map<Object, Boolean> collapsedColumns = new HashMap<>();

	public Object getSortPropertyId() {
		return sortPropertyId;
	}

	public void setSortPropertyId(Object sortPropertyId) {
		this.sortPropertyId = sortPropertyId;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}

	public void setSortAscending(boolean sortAscending) {
		this.sortAscending = sortAscending;
	}

	/**
	 * Whether each column is collapsed, by column id; callers change it in place.
	 */
	public Map<Object, Boolean> getCollapsedColumns() {
		return collapsedColumns;
	}
}
