// Stand-in for the ContextMenu add-on org.vaadin.peter.contextmenu (not served by Maven Central): a small window of item buttons opened at a page position or on a right-click of its component; choosing an item closes it and tells the click listeners.
package org.vaadin.peter.contextmenu;

import com.vaadin.server.Resource;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.ui.themes.ValoTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

/**
 * Unlike the add-on, which is an extension drawn in the browser, this stub opens a server-side
 * Window of buttons at the given position.
 */
public class ContextMenu implements Serializable {

	private final VerticalLayout items = new VerticalLayout();
	private final Window window = new Window(null, items);
	private final List<ContextMenuItemClickListener> listeners = new ArrayList<>();
	private boolean openAutomatically = true;

	public ContextMenu() {
		window.setResizable(false);
		window.setDraggable(false);
		window.addStyleName("context-menu");
	}

	public void setAsContextMenuOf(AbstractComponent component) {
		component.addContextClickListener(event -> {
			if (openAutomatically) {
				open(event.getClientX(), event.getClientY());
			}
		});
	}

	public void setOpenAutomatically(boolean openAutomatically) {
		this.openAutomatically = openAutomatically;
	}

	public void addItemClickListener(ContextMenuItemClickListener listener) {
		listeners.add(listener);
	}

	public ContextMenuItem addItem(String caption) {
		return addItem(caption, null);
	}

	public ContextMenuItem addItem(String caption, Resource icon) {
		ContextMenuItem item = new ContextMenuItem(caption, icon);
		item.addClickListener(event -> {
			window.close();
			for (ContextMenuItemClickListener listener : listeners) {
				listener.contextMenuItemClicked(new ContextMenuItemClickEvent(item));
			}
		});
		items.addComponent(item);
		return item;
	}

	public void removeAllItems() {
		items.removeAllComponents();
	}

	public void open(int x, int y) {
		window.setPositionX(x);
		window.setPositionY(y);
		if (window.getUI() == null) {
			UI.getCurrent().addWindow(window);
		}
	}

	/**
	 * Here an item is a borderless full-width Button and cannot hold sub-items, whereas the
	 * add-on's items can have items of their own.
	 */
	public static class ContextMenuItem extends Button {
		ContextMenuItem(String caption, Resource icon) {
			super(caption, icon);
			addStyleName(ValoTheme.BUTTON_BORDERLESS);
			setWidth("100%");
		}
	}

	public static class ContextMenuItemClickEvent extends EventObject {
		ContextMenuItemClickEvent(ContextMenuItem source) {
			super(source);
		}
	}

	public interface ContextMenuItemClickListener extends EventListener, Serializable {
		void contextMenuItemClicked(ContextMenuItemClickEvent event);
	}
}
