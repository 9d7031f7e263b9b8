/*
 * Tells a callback whether the browser window is narrower than the breakpoint, once when built and
 * again on each resize or re-attach that changes the answer. The shared resize listener is added
 * while the component is attached and removed on detach; the listening flag keeps it from being
 * added twice.
 */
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
	/**
	 * Null until the first update, so the constructor's update always calls the callback.
	 */
	private SizeClass sizeClass;
	private final Page page;
	private final Page.BrowserWindowResizeListener resizeListener = event -> update(event.getWidth());
	private boolean listening;

	public BreakpointObserver(Component component, Orientation orientation, int breakpoint, Consumer<SizeClass> callback) {
		this.breakpoint = breakpoint;
		this.callback = callback;
		this.page = Page.getCurrent();
		listen();
		update(page.getBrowserWindowWidth());
		component.addDetachListener(event -> unlisten());
		component.addAttachListener(event -> {
			listen();
			update(page.getBrowserWindowWidth());
		});
	}

	private void listen() {
		if (!listening) {
			page.addBrowserWindowResizeListener(resizeListener);
			listening = true;
		}
	}

	private void unlisten() {
		if (listening) {
			page.removeBrowserWindowResizeListener(resizeListener);
			listening = false;
		}
	}

	private void update(int width) {
		// Only a strictly narrower window is SMALL: with breakpoint 800, a width of 799 gives
		// SMALL and 800 gives LARGE.
		SizeClass newClass = width < breakpoint ? SizeClass.SMALL : SizeClass.LARGE;
		if (newClass != sizeClass) {
			sizeClass = newClass;
			callback.accept(newClass);
		}
	}
}
