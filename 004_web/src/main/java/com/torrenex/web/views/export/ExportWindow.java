/*
 * Shows a popup in which the user picks an export format and, for CSV, a semicolon separator, then
 * downloads the data of the view behind the given ExportButton. The OK button is turned into a
 * download trigger. Its DownloadExtension builds the file only when the download is requested: it
 * asks the button for a configured exporter, writes the data to a temp file in the selected
 * format, and names the file after the button's base name. The format and separator choices start
 * from the user's export settings, and saveExportSettings writes them back.
 */
package com.torrenex.web.views.export;

import com.torrenex.common.data.export.ExportData;
import com.torrenex.data.user.viewsettings.ExportSettings;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.download.DownloadExtension;
import com.torrenex.web.common.download.DownloadSource;
import com.torrenex.web.common.download.LocalFileResource;
import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.vaadin.data.Property;
import com.vaadin.server.ConnectorResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.VerticalLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

/**
 * Configuration window for exporting data.
 * 
 */
public class ExportWindow extends ConfigPanel {
    public static final String SHOW_URL_BUTTON_ID = "showUrlButton";
    public static final String EXPORT_FORMAT_ID = "exportFormat";

    /**
     * Supplies the configured exporter and the base file name for each download.
     */
    private ExportButton exportButton;
    
    private OptionGroup formatGroup;
    private CheckBox separatorCheckBox;

    /**
     * Attached to the OK button in initComponents, so pressing OK starts the download.
     */
    private DownloadExtension downloadHandler;
    
    /**
     * @param exportButton button we are created for
     */
    public ExportWindow(ExportButton exportButton) {
        this.exportButton = exportButton;
        initComponents();
    }
    
    @Override
    public void initComponents() {
        super.initComponents();
        this.downloadHandler = new DownloadExtension(new DownloadSource() {
            @Override
            protected ConnectorResource createResource() {
                // A fresh exporter is prepared on each request, so the export reflects the view's
                // state at the time of the click.
                ExportData exporter = ExportWindow.this.exportButton.prepareExporter();
                try {
                    File file = createTempFile();
                    // The separator is set only when the box is ticked; otherwise the exporter
                    // keeps its default.
                    if (ExportWindow.this.separatorCheckBox.getValue()) {
                        exporter.setSeparator(';');
                    }
                    ExportData.Format format = selectedFormat();
                    exporter.withFormat(format).export(new FileOutputStream(file));
                    // The download name is the base name plus the format's extension; for example,
                    // base name "data" with extension "csv" gives "data.csv".
                    return new LocalFileResource(file, ExportWindow.this.exportButton.getFileBaseName() + "." + format.getExtension());
                } catch (IOException e) {
                    // The IOException is wrapped in a RuntimeException because createResource
                    // declares no checked exceptions.
                    throw new RuntimeException(e);
                }
            }

            public String getFilename() {
                return ExportWindow.this.exportButton.getFileBaseName();
            }
        });
        // The download extension is attached to the OK button; after that, the button's existing
        // click listeners are removed.
        Button button = getButtonBar().getOkButton();
        this.downloadHandler.extend(button);
        // The download extension handles the button, so its default click listeners are removed
        Collection<Button.ClickListener> listeners = (Collection<Button.ClickListener>) (Collection) button.getListeners(Button.ClickEvent.class);
        for (Button.ClickListener clickListener : listeners) {
            button.removeClickListener(clickListener);
        }
    }

    @Override
    protected void buildContent(VerticalLayout layout) {
        layout.setMargin(true);
        layout.setSpacing(true);
        // Offers one option for each ExportData.Format value.
        this.formatGroup = new OptionGroup(null, Arrays.asList(ExportData.Format.values()));
        this.formatGroup.setImmediate(true);
        // Each format change re-evaluates whether the separator box applies.
        this.formatGroup.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> updateSeparatorState());
        this.formatGroup.setId(EXPORT_FORMAT_ID);
        separatorCheckBox = new CheckBox("Separated with semicolons");
        
        ExportSettings exportSettings = loadExportSettings();
        // The saved settings preselect the format and the separator; the format change fires the
        // listener, because the check box already exists at this point.
        this.formatGroup.setValue(exportSettings.getFileType());
        separatorCheckBox.setValue(exportSettings.isCsvSemicolons());
        
        layout.addComponent(new Label("Export format:"));
        layout.addComponent(this.formatGroup);
        layout.addComponent(separatorCheckBox);
        // In debug mode, an extra button shows the download URL and is registered as a debug
        // component.
        if (WebApplication.getInstance().isDebugMode()) {
            Button showUrlButton = new Button("Show URL");
            showUrlButton.setId(SHOW_URL_BUTTON_ID);
            showUrlButton.addClickListener((Button.ClickListener & Serializable) event -> {
                getContext().showUrl(this.downloadHandler);
            });
            layout.addComponent(showUrlButton);
            WebApplication.getInstance().registerDebugComponent(showUrlButton);
            
        }
        
        // Also covers the case where setting the saved format fired no change event, so the check
        // box state always matches the format.
        updateSeparatorState();
    }

    private ExportSettings loadExportSettings() {
        return WebApplication.getInstance().getUserSettings().getExportSettings();
    }

    @Override
    protected void configureButtonBar(ButtonBar buttonBar) {
        super.configureButtonBar(buttonBar);
        buttonBar.setOkCaption("Download");
        buttonBar.setCancelCaption("Close");
    }
    
    private void updateSeparatorState() {
        // The check box is enabled only for CSV; any other format, or no selection, disables it.
        this.separatorCheckBox.setEnabled(selectedFormat() == ExportData.Format.CSV);  
    }
    
    private ExportData.Format selectedFormat() {
        // The cast is needed because OptionGroup values are untyped; the result is null when no
        // format is selected.
        return (ExportData.Format) this.formatGroup.getValue();
    }

    @Override
    public void saveExportSettings() {
        // Updates the user's settings object in place with the current choices before the
        // superclass method runs.
        ExportSettings exportSettings = loadExportSettings();
        exportSettings.setFileType(selectedFormat());
        exportSettings.setCsvSemicolons(separatorCheckBox.getValue());
        super.saveExportSettings();
    }

    @Override
    protected String getTitle() {
        return "Export Data";
    }
    
    @Override
    protected ConfigDescription getHelpInfo() {
        return new ConfigDescription("export.svg", "Export Data", "You can export the data of the current view to selected machine-readable formats.");
    }
}
