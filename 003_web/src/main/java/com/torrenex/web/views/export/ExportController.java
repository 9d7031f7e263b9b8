/*
 * Base class for data exports from a view. A subclass supplies the Exporter and the base file
 * name, and this class provides the export button and dialog. ExportDialog calls prepareExporter
 * at download time: it creates a fresh exporter and adds the VM selection as "vm" and "vmType"
 * parameters. configure is the hook for subclasses that need more parameters.
 */
package com.torrenex.web.views.export;

import com.torrenex.agent.config.VmType;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.views.data.common.VmSelection;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;

/**
 * Generic export logic delegating to a specific exported object.
 */
public abstract class ExportController
{
	public static final String EXPORT_BUTTON_ID = "exportButton";
	private static final Resource EXPORT_ICON = new ThemeResource("icons/export_16.png");
	private VmSelection vmSelection;

	protected ExportController(VmSelection vmSelection)
	{
		this.vmSelection = vmSelection;
	}

	protected abstract Exporter createExporter();

	protected abstract String getFileBaseName();

	public Button createButton()
	{
		Button exportButton = new Button();
		exportButton.setId(EXPORT_BUTTON_ID);
		exportButton.setIcon(EXPORT_ICON);
		exportButton.addClickListener(new Button.ClickListener()
		{
			@Override
			public void buttonClick(Button.ClickEvent event)
			{
				showExportDialog();
			}
		});
		return exportButton;
	}

	public void showExportDialog()
	{
		new ExportDialog(this).showDialog();
	}

	/**
	 * Creates a new exporter on each call, so each download reflects the selection at that moment.
	 */
	protected Exporter prepareExporter()
	{
		Exporter exporter = createExporter();
		configure(exporter);
		return exporter;
	}

	/**
	 * Overrides that do not call this method drop the VM selection parameters.
	 */
	protected void configure(Exporter exporter)
	{
		this.addSelectionParameters(exporter);
	}

	protected void addSelectionParameters(Exporter exporter)
	{
		VM vm = vmSelection.getSelectedVm();
		// With no VM selected, the path is empty and the type is GROUP, so the export is treated
		// as a group-level export.
		exporter.addParameter("vm", vm == null ? "" : vm.getDisplayHierarchyPath());
		exporter.addParameter("vmType", (vm == null ? VmType.GROUP : vm.getType()).name());
	}
}
