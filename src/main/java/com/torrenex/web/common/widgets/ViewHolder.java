package com.torrenex.web.common.widgets;

import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one component at a time: a view, its data or a message. 003 calls it ComponentPanel.
 * <p>
 * A callback blocker is a tab sheet that has the holder in one of its tabs: while another tab is
 * selected, what the holder is asked to show waits until its tab is selected again.
 */
public class ViewHolder extends ComponentHolder<Component> {

	private final List<TabSheet> blockers = new ArrayList<>();
	private Component pending;
	private boolean pendingFull;

	public void showComponent(Component component, boolean full) {
		pending = component;
		pendingFull = full;
		if (!isBlocked()) {
			showPending();
		}
	}

	public void showComponent(Component component) {
		showComponent(component, true);
	}

	@Override
	public void setContent(Component component) {
		showComponent(component, true);
	}

	public void showMessage(Component message) {
		showComponent(message, true);
	}

	public void addCallbackBlocker(TabSheet tabSheet) {
		blockers.add(tabSheet);
		tabSheet.addSelectedTabChangeListener(event -> {
			if (pending != null && !isBlocked()) {
				showPending();
			}
		});
	}

	private boolean isBlocked() {
		for (TabSheet tabSheet : blockers) {
			Component selected = tabSheet.getSelectedTab();
			if (selected != null && tabOf(tabSheet) != null && tabOf(tabSheet) != selected) {
				return true;
			}
		}
		return false;
	}

	private Component tabOf(TabSheet tabSheet) {
		Component component = this;
		while (component != null && component.getParent() != tabSheet) {
			component = component.getParent();
		}
		return component;
	}

	private void showPending() {
		if (pendingFull) {
			pending.setSizeFull();
		}
		super.setContent(pending);
		pending = null;
	}
}
