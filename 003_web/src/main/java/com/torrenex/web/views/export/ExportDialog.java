/*
 * Dialog for downloading exported data. The user picks JSON, XML or CSV, plus a semicolon option
 * that applies only to CSV. The OK button, captioned "Download", is extended by a FileDownloadLink
 * whose resource runs the exporter into a temp file only when the download happens. Closing the
 * dialog saves the chosen format and semicolon flag to the user's export settings, which set the
 * initial choices the next time the dialog opens.
 */
package com.torrenex.web.views.export;

import com.torrenex.common.export.base.Exporter;
import com.torrenex.common.export.base.Exporter.ExportFormat;
import com.torrenex.data.user.viewsettings.ExportSettings;
import com.torrenex.web.AppContext;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.ButtonDialog;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.download.FileDownloadLink;
import com.torrenex.web.download.NamedFileResource;
import com.torrenex.web.download.TempFileResource;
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
import java.util.Collection;
import java.util.EnumSet;

public class ExportDialog extends ButtonDialog
{
	public static final String SHOW_URL_BUTTON_ID = "showUrlButton";
	public static final String FORMAT_FIELD_ID = "exportFormat";
	private ExportController exportController;
	private OptionGroup formatGroup;
	private CheckBox semicolonsBox;
	/**
	 * Shared between the Download button and the optional Show URL action.
	 */
	private FileDownloadLink downloadExtension;

	public ExportDialog(ExportController exportController)
	{
		this.exportController = exportController;
		// The controller is stored first because the download resource built in buildLayout calls
		// back into it.
		buildLayout();
	}

	@Override
	public void buildLayout()
	{
		super.buildLayout();
		// The export runs inside createDelegate, so the file is produced when the download is
		// requested, using the format chosen at that time.
		this.downloadExtension = new FileDownloadLink(new TempFileResource()
		{
			@Override
			protected ConnectorResource createDelegate()
			{
				Exporter exporter = exportController.prepareExporter();
				try
				{
					File file = createTempFile();
					ExportFormat format = effectiveFormat();
					exporter.export(new FileOutputStream(file), format, true);
					// The download name is the base name plus the effective format's extension.
					return new NamedFileResource(file, exportController.getFileBaseName() + "." + format.getExtension());
				}
				catch (IOException e)
				{
					// The IOException is wrapped in a RuntimeException so it can leave
					// createDelegate.
					throw new RuntimeException(e);
				}
			}

			@Override
			public String getFilename()
			{
				return exportController.getFileBaseName();
			}
		});
		Button okButton = getButtonBox().getOkButton();
		// The download extension makes the OK button start the download.
		this.downloadExtension.extend(okButton);
		// the download extension handles the click, so the default listeners are removed
		for (Button.ClickListener listener : (Collection<Button.ClickListener>) (Collection) okButton.getListeners(Button.ClickEvent.class))
		{
			okButton.removeClickListener(listener);
		}
	}

	@Override
	protected void buildContent(VerticalLayout mainLayout)
	{
		mainLayout.setMargin(true);
		mainLayout.setSpacing(true);
		// Only three formats are offered; the semicolon CSV variant comes from the checkbox
		// through effectiveFormat.
		formatGroup = new OptionGroup(null, EnumSet.of(ExportFormat.JSON, ExportFormat.XML, ExportFormat.CSV));
		formatGroup.setImmediate(true);
		formatGroup.addValueChangeListener(new Property.ValueChangeListener()
		{
			@Override
			public void valueChange(Property.ValueChangeEvent event)
			{
				refreshSemicolonOption();
			}
		});
		formatGroup.setId(FORMAT_FIELD_ID);
		semicolonsBox = new CheckBox("Separated with semicolons");
		ExportSettings exportSettings = exportSettings();
		// The saved file type is mapped to ExportFormat by constant name; valueOf throws
		// IllegalArgumentException if no constant has that name.
		formatGroup.setValue(ExportFormat.valueOf(exportSettings.getFileType().name()));
		semicolonsBox.setValue(exportSettings.isCsvSemicolons());
		mainLayout.addComponent(new Label("Export format:"));
		mainLayout.addComponent(formatGroup);
		mainLayout.addComponent(semicolonsBox);
		if (AppContext.getInstance().isShowUrlEnabled())
		{
			Button showUrlButton = new Button("Show URL");
			showUrlButton.setId(SHOW_URL_BUTTON_ID);
			showUrlButton.addClickListener(new Button.ClickListener()
			{
				@Override
				public void buttonClick(Button.ClickEvent event)
				{
					getDialogFactory().showUrl(downloadExtension);
				}
			});
			mainLayout.addComponent(showUrlButton);
		}
		// Sets the checkbox's enabled state from the format restored above.
		refreshSemicolonOption();
	}

	private ExportSettings exportSettings()
	{
		return AppContext.getInstance().getUserSettings().getExportSettings();
	}

	@Override
	protected void configureButtons(ButtonBox box)
	{
		super.configureButtons(box);
		box.setOkCaption("Download");
		box.setCancelCaption("Close");
	}

	private void refreshSemicolonOption()
	{
		// Semicolons only affect CSV, so the checkbox is disabled for the other formats.
		this.semicolonsBox.setEnabled(selectedFormat() == ExportFormat.CSV);
	}

	private ExportFormat selectedFormat()
	{
		return (ExportFormat)formatGroup.getValue();
	}

	/**
	 * Combines format and checkbox: CSV with the box checked gives CSV_SEMI_COLON, and JSON with
	 * the box checked stays JSON.
	 */
	private ExportFormat effectiveFormat()
	{
		ExportFormat result = selectedFormat();
		if (result == ExportFormat.CSV && this.semicolonsBox.getValue())
		{
			result = ExportFormat.CSV_SEMI_COLON;
		}
		return result;
	}

	@Override
	public void onCancel()
	{
		// Settings are written here, when the dialog is closed through the Close button.
		ExportSettings exportSettings = exportSettings();
		exportSettings.setFileType(selectedFormat());
		exportSettings.setCsvSemicolons(this.semicolonsBox.getValue());
		super.onCancel();
	}

	@Override
	protected String getTitle()
	{
		return "Export Data";
	}
	
	@Override
	protected DialogHeader getHeader()
	{
		return new DialogHeader("export_48.png", "Export Data",
				"You can export the data of the current view to selected machine-readable formats.");
	}
}
