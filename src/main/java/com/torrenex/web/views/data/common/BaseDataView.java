package com.torrenex.web.views.data.common;

import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.history.HistoryTarget;
import com.torrenex.web.application.refresh.RefreshListener;
import com.torrenex.web.application.tabs.ViewTab;
import com.torrenex.web.common.widgets.ViewHolder;
import com.torrenex.web.views.ViewNavigator;
import com.torrenex.web.views.data.common.messages.NoDataMessagePanel;
import com.torrenex.web.views.widgets.AbstractMessagePanel;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

/**
 * A view of recorded data: a tab of its own, or one of the views of the data views tab, which
 * hands it the selected VM through its {@link ViewEnvironment}. 001 calls it DataViewBase, 003
 * DataView, AbstractDataView and BaseView.
 * <p>
 * A view that calls {@link #postConstruct()} gets the standard layout: a container that shows the
 * data or the no-data display, and below it the detail panel when the view has one.
 */
public abstract class BaseDataView extends CustomComponent implements HistoryTarget, ViewTab, RefreshListener {

	private final String name;
	private final ViewEnvironment viewEnvironment;
	private VerticalLayout layout;
	private ViewHolder container;
	private AbstractMessagePanel noDataDisplay;
	private Component detailPanel;

	protected BaseDataView(String name) {
		this(name, null);
	}

	protected BaseDataView(String name, ViewEnvironment viewEnvironment) {
		this.name = name;
		this.viewEnvironment = viewEnvironment;
		setSizeFull();
	}

	/**
	 * Loads the view's data anew for the current selection.
	 */
	public abstract void updateData();

	public String getName() {
		return name;
	}

	public Resource getViewIcon() {
		return null;
	}

	public ViewEnvironment getViewEnvironment() {
		return viewEnvironment;
	}

	protected void setContent(Component content) {
		setCompositionRoot(content);
	}

	/**
	 * The periodic refresh: a view that updates differentially handles it in its override,
	 * any other view loads its data anew.
	 */
	public void refreshTriggered() {
		if (!isDifferentialUpdate()) {
			updateData();
		}
	}

	protected boolean isDifferentialUpdate() {
		return false;
	}

	/**
	 * Called when the view is selected to be shown.
	 */
	public void select() {
	}

	/**
	 * Called when another view is selected or the tab is hidden.
	 */
	public void deactivated() {
	}

	/**
	 * Called on every created view when another VM is selected; the shown view is then updated.
	 */
	public void vmSelectionChanged() {
	}

	public VM getSelectedVm() {
		return viewEnvironment.getSelectedVm();
	}

	public VmIdentifier getSelectedVmIdentifier() {
		VM vm = getSelectedVm();
		return vm == null ? VmIdentifier.ROOT_GROUP_IDENTIFIER : vm.getQualifiedIdentifier();
	}

	public boolean isAllVmsSelected() {
		return viewEnvironment.isAllVmsSelected();
	}

	public boolean isGroupSelected() {
		return viewEnvironment.isGroupSelected();
	}

	public boolean isPoolSelected() {
		return viewEnvironment.isPoolSelected();
	}

	public void showVm(VM vm) {
		viewEnvironment.showVm(vm);
	}

	protected AgentService getServerConnection() {
		return WebApplication.getInstance().getAgentService();
	}

	protected void handleConnectionError(RemoteException e) {
		WebApplication.handleError(e);
	}

	public boolean isReplaceHistoryTarget(HistoryTarget target) {
		return false;
	}

	/**
	 * The target that the browser's history records while this view is shown.
	 */
	public HistoryTarget getDelegateHistoryTarget() {
		return this;
	}

	protected void postConstruct() {
		container = new ViewHolder();
		container.setSizeFull();
		noDataDisplay = createNoDataDisplay();
		layout = new VerticalLayout(container);
		layout.setSizeFull();
		layout.setSpacing(true);
		layout.setMargin(hasMargin());
		layout.setExpandRatio(container, 1);
		Component detail = getDetailPanel();
		if (detail != null) {
			detail.setVisible(false);
			layout.addComponent(detail);
			layout.setExpandRatio(detail, 1);
		}
		setContent(layout);
	}

	protected boolean hasMargin() {
		return true;
	}

	protected ViewHolder getContainer() {
		return container;
	}

	protected AbstractMessagePanel createNoDataDisplay() {
		return new NoDataMessagePanel();
	}

	protected void showNoDataDisplay() {
		hideDetailPanel();
		container.showMessage(noDataDisplay);
	}

	/**
	 * The panel below the data that shows details of a selected entry; null for none.
	 */
	protected Component createDetailPanel() {
		return null;
	}

	protected Component getDetailPanel() {
		if (detailPanel == null) {
			detailPanel = createDetailPanel();
		}
		return detailPanel;
	}

	protected void showDetailPanel() {
		setDetailPanelVisible(true);
	}

	protected void hideDetailPanel() {
		setDetailPanelVisible(false);
	}

	protected boolean isDetailPanelVisible() {
		Component detail = getDetailPanel();
		return detail != null && detail.isVisible();
	}

	private void setDetailPanelVisible(boolean visible) {
		Component detail = getDetailPanel();
		if (detail != null) {
			detail.setVisible(visible);
		}
	}

	/**
	 * The panel that shows this view, which can show the other views too.
	 */
	public ViewNavigator findViewPanel() {
		return ViewNavigator.fromComponent(this);
	}
}
