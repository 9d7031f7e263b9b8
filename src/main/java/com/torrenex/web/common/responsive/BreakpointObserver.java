package com.torrenex.web.common.responsive;

import com.vaadin.server.Page;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.function.Consumer;

/**
 * Tells a component whether the browser window is narrower than a breakpoint: at once, and
 * again each time a resize crosses it. Part 002 names it ScreenSizeWatcher too.
 */
public class BreakpointObserver implements Serializable {

	private final int breakpoint;
	private final Consumer<SizeClass> callback;
	private SizeClass sizeClass;

	public BreakpointObserver(Component component, Orientation orientation, int breakpoint, Consumer<SizeClass> callback) {
		this.breakpoint = breakpoint;
		this.callback = callback;
		Page page = Page.getCurrent();
		page.addBrowserWindowResizeListener(event -> update(event.getWidth()));
		update(page.getBrowserWindowWidth());
	}

	private void update(int width) {
		SizeClass newClass = width < breakpoint ? SizeClass.SMALL : SizeClass.LARGE;
		if (newClass != sizeClass) {
			sizeClass = newClass;
			callback.accept(newClass);
		}
	}
}
