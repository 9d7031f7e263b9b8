/*
 * Client-side connector that ties CustomTreeGrid's two server RPC calls to column width
 * recalculation in a CustomTreeGridGWT widget. The RPC methods only set state, and the data change
 * handler added in setDataSource acts on it. Once dataChanged is set, every data change
 * recalculates all columns. Otherwise, columns the server requested are measured once, and a
 * recalculation happens only if one grew past its cached width. init also adjusts scroll bars
 * through GridConnectorHelper and wraps one of the grid's browser event handlers. JSNI methods
 * reach non-public Grid and Escalator members.
 */
package com.torrenex.vaadin.shared;

import com.google.gwt.dom.client.BrowserEvents;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.Event;
import com.torrenex.vaadin.CustomTreeGrid;
import com.torrenex.vaadin.client.CustomTreeGridGWT;
import com.vaadin.client.data.DataSource;
import com.vaadin.client.ui.treegrid.TreeGridConnector;
import com.vaadin.client.widget.grid.GridEventHandler;
import com.vaadin.client.widget.treegrid.TreeGrid;
import com.vaadin.client.widgets.Escalator;
import com.vaadin.shared.ui.Connect;

import elemental.json.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Connect(CustomTreeGrid.class)
public class CustomTreeGridConnector extends TreeGridConnector {

	/**
	 * Column indexes the server asked to check, or null; the next data change that skips the full
	 * path reads them and clears this field.
	 */
	private int[] columnWidthsToRecalculate;
	
	/**
	 * Last measured minimum body cell width per column index, compared on the next request for
	 * that column.
	 */
	private Map<Integer, Integer> cellWidthCache = new HashMap<>();

	/**
	 * Set by the server; nothing in this class resets it.
	 */
	private boolean dataChanged;

    public CustomTreeGridConnector() {
        registerRpc(CustomTreeGridClientRpc.class, new CustomTreeGridClientRpc() {
			@Override
			public void recalculateColumnWidthsIfWider(int[] widths) {
				columnWidthsToRecalculate = widths;
			}

			@Override
			public void recalculateColumnsOnDataChange() {
				dataChanged = true;
			}
		});
    }
    
    @Override
    public CustomTreeGridGWT getWidget() {
        return (CustomTreeGridGWT) super.getWidget();
    }

    @Override
    protected CustomTreeGridGWT createWidget() {
        return new CustomTreeGridGWT();
    }

	@Override
	public void setDataSource(DataSource<JsonObject> source) {
		super.setDataSource(source);
		// On data changes either always recalculate the column widths, or only
		// when a requested column's measured cell width grew beyond the cached one.
		source.addDataChangeHandler(range -> {
			if (dataChanged) {
				recalculateWidgetColumns();
			} else {
				updateCachedColumnWidths();
			}
		});
	}
	
	private void updateCachedColumnWidths() {
		if (columnWidthsToRecalculate != null) {
			// The field is cleared before measuring, so each request is checked against one data
			// change only.
			int[] columnWidthsToRecalculate = this.columnWidthsToRecalculate;
			this.columnWidthsToRecalculate = null;
			boolean needsRecalculation = false;
			for (int column : columnWidthsToRecalculate) {
				// The measured double is truncated by the cast, so 134.7 becomes 134.
				int width = (int) measureMinCellWidth(
						(Escalator.AbstractRowContainer) getWidget().getEscalator().getBody(),
						column);
				Integer cachedWidth = cellWidthCache.get(column);
				// The first measurement of a column has no cached value and triggers nothing. With
				// 120 cached and 135 measured, a recalculation follows. Every column is still
				// cached after the flag is set.
				if (!needsRecalculation
						&& cachedWidth != null
						&& width > cachedWidth) {
					needsRecalculation = true;
				}
				cellWidthCache.put(column, width);
			}
			if (needsRecalculation) {
				recalculateWidgetColumns();
			}
		}
	}

	private void recalculateWidgetColumns() {
		getWidget().recalculateColumnWidths();
	}
	
    @Override
    protected void init() {
    	super.init();
 
    	GridConnectorHelper.modifyScrollBars(getWidget());

    	// Wrap the TreeGrid's keyboard expand/collapse handler so it only reacts to body cells.
    	List<GridEventHandler<JsonObject>> browserEventHandlers = getBrowserEventHandlers(getWidget());
		// The original handler is kept so the wrapper can delegate to it.
		GridEventHandler<JsonObject> handler = browserEventHandlers.get(5);
		browserEventHandlers.set(5, event -> {
			if (event.isHandled()) {
				return;
			}

			Event domEvent = event.getDomEvent();

			if (!domEvent.getType().equals(BrowserEvents.KEYDOWN)) {
				return;
			}
			
			// modification: only left/right arrow key events, and ignore header/footer events
			if ((domEvent.getKeyCode() == KeyCodes.KEY_LEFT || domEvent.getKeyCode() == KeyCodes.KEY_RIGHT) && event.getCell().isBody()) {
				handler.onEvent(event);
			}
		});
	}
	
	/**
	 * The returned list is the grid's own field object, so calling set on it changes the handlers
	 * the grid runs.
	 */
	private native List<GridEventHandler<JsonObject>> getBrowserEventHandlers(TreeGrid treeGrid) /*-{
	   return treeGrid.@com.vaadin.client.widgets.Grid::browserEventHandlers;
	}-*/;

	private native double measureMinCellWidth(Escalator.AbstractRowContainer container, int column) /*-{
		return container.@com.vaadin.client.widgets.Escalator.AbstractRowContainer::measureMinCellWidth(I)(column);
	}-*/;

}
