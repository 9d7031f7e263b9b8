// Stand-in for the vaadin-context-menu add-on (not served by Maven Central): a small window of item buttons opened at a page position or on a right-click of its component; choosing an item closes it and runs the item's command.
package com.vaadin.addon.contextmenu;

import com.vaadin.event.ContextClickEvent;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the add-on, which extends its component and draws the menu in the browser, this stub
 * shows each item as a button in a server-side Window, and a right-click first tells every open
 * listener, then opens the window at the click.
 */
public class ContextMenu implements Menu {

	private final VerticalLayout items = new VerticalLayout();
	private final Window window = new Window(null, items);
	private final List<ContextMenuOpenListener> openListeners = new ArrayList<>();

	public ContextMenu(AbstractComponent parentComponent, boolean setAsMenuForParentComponent) {
		window.setResizable(false);
		window.setDraggable(false);
		window.addStyleName("context-menu");
		if (setAsMenuForParentComponent) {
			parentComponent.addContextClickListener(event -> {
				for (ContextMenuOpenListener listener : openListeners) {
					listener.onContextMenuOpen(new ContextMenuOpenEvent(event));
				}
				open(event.getClientX(), event.getClientY());
			});
		}
	}

	public MenuItem addItem(String caption, Resource icon, Command command) {
		MenuItem item = new MenuItem(caption, icon);
		item.addClickListener(event -> {
			window.close();
			command.menuSelected(item);
		});
		items.addComponent(item);
		return item;
	}

	public void addSeparator() {
		items.addComponent(new Label("<hr>", ContentMode.HTML));
	}

	public void removeItems() {
		items.removeAllComponents();
	}

	public void addContextMenuOpenListener(ContextMenuOpenListener listener) {
		openListeners.add(listener);
	}

	public void open(int x, int y) {
		window.setPositionX(x);
		window.setPositionY(y);
		if (window.getUI() == null) {
			UI.getCurrent().addWindow(window);
		}
	}

	public interface ContextMenuOpenListener extends Serializable {
		void onContextMenuOpen(ContextMenuOpenEvent event);
	}

	public static class ContextMenuOpenEvent implements Serializable {
		private final ContextClickEvent contextClickEvent;

		ContextMenuOpenEvent(ContextClickEvent contextClickEvent) {
			this.contextClickEvent = contextClickEvent;
		}

		public ContextClickEvent getContextClickEvent() {
			return contextClickEvent;
		}
	}
}
