package com.torrenex.web.views.data.common.navigation;

import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.vaadin.ui.VerticalLayout;

/**
 * A data view with a navigation bar above its data.
 */
public abstract class NavigationView extends BaseDataView {

	private NavigationBar navigationBar;

	protected NavigationView(String viewName, ViewEnvironment viewEnvironment) {
		super(viewName, viewEnvironment);
	}

	protected abstract NavigationBar createNavigationBar();

	protected NavigationBar getNavigationBar() {
		if (navigationBar == null) {
			navigationBar = createNavigationBar();
		}
		return navigationBar;
	}

	@Override
	protected void postConstruct() {
		super.postConstruct();
		((VerticalLayout) getCompositionRoot()).addComponentAsFirst(getNavigationBar().asComponent());
	}

	/**
	 * The navigation bar holds the range to show; subclasses load the data for it.
	 */
	@Override
	public void updateData() {
	}

	@Override
	public void detach() {
		getNavigationBar().dispose();
		super.detach();
	}
}
