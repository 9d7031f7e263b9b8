package com.torrenex.web.application.main;

import com.ejt.framework.ui.ViewParent;
import com.ejt.framework.util.Owner;
import com.torrenex.web.application.refresh.RefreshListener;
import com.torrenex.web.application.shell.ApplyDiscardPanel;
import com.vaadin.ui.Component;

/**
 * A configuration view of the administration: its parts report changes, which the header's
 * "Apply Changes" saves (refreshTabs) and "Discard Changes" drops (saveTabs).
 */
public abstract class AbstractAdminView extends ApplyDiscardPanel implements ViewParent, Owner, RefreshListener {

	public void buildLayout() {
		init();
	}

	@Override
	protected String getTitle() {
		return getViewTitle();
	}

	protected String getViewTitle() {
		return "";
	}

	@Override
	protected void applyChanges() {
		refreshTabs();
	}

	@Override
	protected void discardChanges() {
		saveTabs();
	}

	/**
	 * Saves the changes of the view, then leaves it.
	 */
	protected void refreshTabs() {
		super.applyChanges();
	}

	/**
	 * Drops the changes of the view, then leaves it.
	 */
	protected void saveTabs() {
		super.discardChanges();
	}

	public AbstractAdminView getView() {
		return this;
	}

	/**
	 * Builds the view anew from the server's data.
	 */
	public void refreshView() {
		removeAllComponents();
		buildLayout();
	}

	/**
	 * Refreshes the given part of the view.
	 */
	protected void setContent(Component part) {
		if (part instanceof RefreshListener) {
			((RefreshListener) part).refreshTriggered();
		}
	}

	@Override
	public void refreshTriggered() {
	}

	@Override
	public void onShow() {
		super.onShow();
		onActivate();
	}

	@Override
	public void detach() {
		onDeactivate();
		super.detach();
	}

	protected void onActivate() {
	}

	protected void onDeactivate() {
	}
}
