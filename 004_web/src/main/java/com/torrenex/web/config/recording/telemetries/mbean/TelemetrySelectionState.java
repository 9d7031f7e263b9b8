/*
 * Dialog panel for choosing an MBean attribute value as a telemetry source. It is opened by
 * setPathListener, which stores the callback first. The user picks one connected VM, its MBeans
 * appear in an MBeanPathBrowser, and the browser and its attribute tree enable OK only while a
 * node is selected. onOk validates the chosen node, then hands the MBean name and attribute path
 * to the listener; closing clears the listener.
 */
package com.torrenex.web.config.recording.telemetries.mbean;

import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.config.vm.VmScope;
import com.torrenex.web.config.vm.SelectionMode;
import com.torrenex.web.config.common.vmselect.VmSelector;
import com.torrenex.web.views.data.common.widgets.InfoLabel;
import com.vaadin.data.Property;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

public class TelemetrySelectionState extends ConfigPanel {
	private Panel contentPanel;

	private VmSelector vmSelector;

	private MBeanPathBrowser pathBrowser;

	private PathSelectionListener pathListener;

	public TelemetrySelectionState() {
		initComponents();
	}

	@Override
	protected void configureButtonBar(ButtonBar buttonBar) {
		super.configureButtonBar(buttonBar);
		// Only OK and the parent's other buttons remain; there is no separate apply step.
		buttonBar.setApplyVisible(false);
	}

	@Override
	protected void addMainContent(VerticalLayout layout) {
		vmSelector = new VmSelector(SelectionMode.SINGLE, VmScope.CONNECTED);
		// Each VM change replaces the placeholder and points the browser at the newly selected VM.
		vmSelector.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> updateBrowser());
		pathBrowser = new MBeanPathBrowser(this);
		contentPanel = new Panel();
		contentPanel.setSizeFull();
		// The placeholder stays until the first VM is chosen, since the browser is only put in by
		// updateBrowser.
		contentPanel.setContent(new InfoLabel("Please select a VM"));
		layout.setSizeFull();
		layout.setSpacing(true);
		layout.addComponent(vmSelector);
		layout.addComponent(contentPanel);
		// Ratio 1 gives the content panel all height the VM selector does not use.
		layout.setExpandRatio(contentPanel, 1);
	}

	@Override
	protected String getPanelHeight() {
		return "60em";
	}

	@Override
	protected String getPanelWidth() {
		return "70em";
	}

	@Override
	protected ConfigDescription createDescription() {
		return new ConfigDescription("mbean.svg", "Choose an MBean value",
				"Choose a value that will be polled by torrenex for creating the telemetry line. The value can be nested in composite data.");
	}

	@Override
	protected String getOkCaption() {
		return "Choose";
	}

	private void updateBrowser() {
		contentPanel.setContent(pathBrowser);
		pathBrowser.setVm(vmSelector.getSelectedVm());
	}

	@Override
	public void onOk() {
		// The cast holds because MBeanPathDetailPanel always creates an MBeanPathObjectTree.
		MBeanPathObjectTree tree = (MBeanPathObjectTree) pathBrowser.getDetailPanel().getAttributesView();
		// The listener is read before super.onOk(), as onClose clears the field once the panel
		// closes.
		PathSelectionListener listener = pathListener;
		// An invalid or empty selection keeps the dialog open.
		if (!tree.validateSelection()) {
			return;
		}
		super.onOk();
		listener.pathSelected(pathBrowser.getSelectedName(), tree.getPath());
	}

	@Override
	protected void onClose() {
		super.onClose();
		pathListener = null;
	}

	/**
	 * The listener has to be set before open(), since onOk reports to it.
	 */
	public void setPathListener(PathSelectionListener pathListener) {
		this.pathListener = pathListener;
		open();
	}

}
