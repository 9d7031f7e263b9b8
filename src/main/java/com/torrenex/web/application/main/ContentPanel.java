package com.torrenex.web.application.main;

import com.torrenex.shared.changes.ChangeType;
import com.torrenex.web.application.events.DataUpdateListener;
import com.torrenex.web.application.refresh.RefreshListener;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.Set;

/**
 * A panel that the main window shows below its header.
 */
public abstract class ContentPanel extends VerticalLayout {

	/**
	 * A modal panel is left only through its own buttons, so the header controls are disabled
	 * while it is shown.
	 */
	public boolean isModal() {
		return false;
	}

	public boolean isWelcomePage() {
		return false;
	}

	/**
	 * Called periodically, and when the server's data has changed, so that the panel shows the
	 * current data.
	 */
	public void refreshTriggered() {
	}

	public boolean isRefreshable() {
		return true;
	}

	/**
	 * Passes a change of the server's data, by its type and value, to the panel.
	 */
	public void applyFilter(String type, int data) {
	}

	/**
	 * Passes the kinds of changes of the server's data to the panel.
	 */
	public void applyFilterSet(Set<ChangeType> changes) {
	}

	protected void refreshComponent(Component component) {
		if (component instanceof RefreshListener) {
			((RefreshListener) component).refreshTriggered();
		}
	}

	protected void applyFilterToComponent(Component component, String type, int data) {
		if (component instanceof ContentPanel) {
			((ContentPanel) component).applyFilter(type, data);
		}
	}

	protected void applyFilterSetToComponent(Component component, Set<ChangeType> changes) {
		if (component instanceof DataUpdateListener) {
			((DataUpdateListener) component).onInboxChanged(changes);
		}
	}

	/**
	 * Called once the panel is shown.
	 */
	public void onShow() {
	}
}
