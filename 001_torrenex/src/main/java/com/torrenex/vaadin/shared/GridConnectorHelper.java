package com.torrenex.vaadin.shared;

import com.google.gwt.event.shared.HandlerManager;
import com.vaadin.client.widget.escalator.ScrollbarBundle;
import com.vaadin.client.widgets.Grid;

public class GridConnectorHelper {

	/**
	 * Adjusts the visibility handling of the grid's scroll bars.
	 */
	public static void modifyScrollBars(Grid widget) {
		// The horizontal bar loses all its visibility handlers, including those the grid
		// registered itself.
		modifyHorizontalScrollBar(widget);
		modifyVerticalScrollBar(widget);
	}
	
	private static void clearHorizontalVisibilityHandlers(ScrollbarBundle.HorizontalScrollbarBundle bundle) {
		// Removes every visibility handler registered on the horizontal scroll bar.
		HandlerManager handlerManager = getHandlerManager(bundle);
		// Always removes index 0. The loop ends only because each removal lowers the count.
		while (handlerManager.getHandlerCount(ScrollbarBundle.VisibilityChangeEvent.TYPE) > 0) {
			handlerManager.removeHandler(ScrollbarBundle.VisibilityChangeEvent.TYPE,
					(ScrollbarBundle.VisibilityHandler) handlerManager.getHandler(ScrollbarBundle.VisibilityChangeEvent.TYPE, 0));
		}
	}

	private static void recalculateColumnsOnVisibilityChange(ScrollbarBundle.VerticalScrollbarBundle bundle, final Grid widget) {
		// Recalculates the column widths whenever the vertical scroll bar is shown or hidden.
		bundle.addVisibilityHandler(event -> {
			widget.recalculateColumnWidths();
		});
	}

	/*
	 * Clears the visibility handlers of the horizontal scroll bar.
	 */
	private static native void modifyHorizontalScrollBar(Grid widget) /*-{
		var scrollbarBundle = widget.@com.vaadin.client.widgets.Grid::horzScrollbar;
		@com.torrenex.vaadin.shared.GridConnectorHelper::clearHorizontalVisibilityHandlers(Lcom/vaadin/client/widget/escalator/ScrollbarBundle$HorizontalScrollbarBundle;)(scrollbarBundle);
	}-*/;

	/*
	 * Makes visibility changes of the vertical scroll bar recalculate the column widths.
	 */
	private static native void modifyVerticalScrollBar(Grid widget) /*-{
		var scrollbarBundle = widget.@com.vaadin.client.widgets.Grid::vertScrollbar;
		@com.torrenex.vaadin.shared.GridConnectorHelper::recalculateColumnsOnVisibilityChange(Lcom/vaadin/client/widget/escalator/ScrollbarBundle$VerticalScrollbarBundle;Lcom/vaadin/client/widgets/Grid;)(scrollbarBundle, widget);
	}-*/;

	/**
	 * Reads the bundle's private handler manager, so removals act on the handlers the bundle
	 * actually fires.
	 */
	private static native HandlerManager getHandlerManager(ScrollbarBundle bundle) /*-{
		return bundle.@com.vaadin.client.widget.escalator.ScrollbarBundle::handlerManager;
	}-*/;
}
