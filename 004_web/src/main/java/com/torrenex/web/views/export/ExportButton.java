package com.torrenex.web.views.export;

import com.torrenex.agent.config.VmType;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.vaadin.ui.Button;

import java.io.Serializable;

/**
 * Button used for setting up export of data. Controls appears in a popup.
 * 
 */
public abstract class ExportButton {
    public static final String EXPORT_BUTTON_ID = "exportButton";

    private ViewEnvironment view;
    
    protected ExportButton(ViewEnvironment view) {
        this.view = view;
    }

    /**
     * @return a base name for file names
     */
    protected abstract String getFileBaseName();
    
    /**
     * @return an exporter which extracts the data.
     */
    protected abstract ExportData createExporter();
    
    
    /**
     * @return a new button instance
     */
    public Button createButton() {
        Button button = new Button();
        button.setId(EXPORT_BUTTON_ID);
        button.setIcon(Icons.UPLOAD);
        button.setDescription("Export data");
        // The intersection cast makes the lambda serializable, so the button can be stored with
        // the UI session.
        button.addClickListener((Button.ClickListener & Serializable) event -> openWindow());
        return button;
    }

    /**
     * Opens up the configuration window
     */
    public void openWindow() {
        // Every click opens a new window that is bound to this button.
        new ExportWindow(this).show();
    }

    /**
     * Creates an exporter with parameters representing current view status.
     * @return a configured {@link ExportData}.
     */
    protected ExportData prepareExporter() {
        // The exporter is configured after it is created, so subclasses that override
        // configureExporter should call it to keep the selection parameters.
        ExportData exporter = createExporter();
        configureExporter(exporter);
        return exporter;
    }
    
    /**
     * Configures an exporter with parameters representing current view status.
     */
    protected void configureExporter(ExportData exporter) {
        fillSelectionParams(exporter);
    }

    /**
     * Fills the parameters describing the selected VM and its type.
     */
    protected void fillSelectionParams(ExportData exporter) {
        VM selectedVm = this.view.getSelectedVm();
        // Without a selected VM, the export gets an empty path and the GROUP type.
        exporter.setParameter("vm", selectedVm == null ? "" : selectedVm.getDisplayHierarchyPath());
        exporter.setParameter("vmType", (selectedVm == null ? VmType.GROUP : selectedVm.getType()).name());
    }

    public Button getComponent() {
        return createButton();
    }
}
