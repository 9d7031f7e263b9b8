package com.torrenex.web.application.main;

import com.ejt.framework.ui.ViewParent;
import com.ejt.framework.util.Owner;
import com.torrenex.web.application.shell.ApplyDiscardPanel;
import com.torrenex.web.application.shell.MainWindow;
import com.vaadin.ui.Component;

/**
 * A settings panel of the main window: Apply saves its tabs, Discard reloads them, and either
 * returns to the data view.
 */
public abstract class AbstractAdminView extends ApplyDiscardPanel implements ViewParent, Owner {

	private Component content;

	public void buildLayout() {
		init();
	}

	@Override
	protected String getTitle() {
		return getViewTitle();
	}

	protected String getViewTitle() {
		return null;
	}

	protected void refreshTabs() {
	}

	protected void saveTabs() {
	}

	@Override
	protected void applyChanges() {
		saveTabs();
		super.applyChanges();
	}

	@Override
	protected void discardChanges() {
		refreshTabs();
		super.discardChanges();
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

	/**
	 * The main window, which builds this panel anew on refreshView().
	 */
	protected MainWindow getView() {
		return getApp().getMainWindow();
	}

	protected void setContent(Component content) {
		this.content = content;
	}
}
