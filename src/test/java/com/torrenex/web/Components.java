package com.torrenex.web;

import com.vaadin.server.communication.UidlWriter;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the components that a screen shows: in the UI, its open windows and all their children.
 */
public final class Components {

	private Components() {
	}

	public static <T extends Component> T find(Class<T> type, String id) {
		return find(findAll(type), type, id);
	}

	/**
	 * The component of the type and id within the root.
	 */
	public static <T extends Component> T find(Component root, Class<T> type, String id) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return find(found, type, id);
	}

	private static <T extends Component> T find(List<T> found, Class<T> type, String id) {
		for (T component : found) {
			if (java.util.Objects.equals(id, component.getId())) {
				return component;
			}
		}
		throw new AssertionError("No " + type.getSimpleName() + " with id " + id);
	}

	public static <T extends Component> List<T> findAll(Class<T> type) {
		paint(UI.getCurrent());
		List<T> found = new ArrayList<>();
		collect(UI.getCurrent(), type, found);
		for (Window window : UI.getCurrent().getWindows()) {
			collect(window, type, found);
		}
		return found;
	}

	/**
	 * The window that was opened last.
	 */
	public static Window lastWindow() {
		paint(UI.getCurrent());
		List<Window> windows = new ArrayList<>(UI.getCurrent().getWindows());
		return windows.isEmpty() ? null : windows.get(windows.size() - 1);
	}

	/**
	 * Sends what changed in the UI as the answer to a browser's request would, so a screen that
	 * can't be sent to the browser fails the test that shows it.
	 */
	public static void paint(UI ui) {
		try {
			new UidlWriter().write(ui, new StringWriter(), false);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static <T extends Component> void collect(Component component, Class<T> type, List<T> found) {
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				collect(child, type, found);
			}
		}
	}
}
