/*
 * Settings tab for moving the whole server configuration in and out as one XML file. Export runs
 * the config service's exporter into memory and serves the bytes through a download link attached
 * to the export button. Import opens an upload dialog whose file comes back through handleUpload.
 * A parsed upload is only held as pendingConfig and the callback is refreshed. The config service
 * receives it when the owning page calls applyPendingConfig. In test mode an extra button exposes
 * the export resource URL.
 */
package com.torrenex.web.config.update;

import com.ejt.framework.io.FileUtil;
import com.common.util.ui.Refreshable;
import com.torrenex.data.config.external.ExternalConfig;
import com.torrenex.data.config.external.ServerInitConfig;
import com.torrenex.service.config.ConfigService;
import com.torrenex.web.AppContext;
import com.torrenex.web.actions.ShowUrlAction;
import com.torrenex.web.download.AttachmentStreamResource;
import com.torrenex.web.download.FileDownloadLink;
import com.torrenex.web.download.TempFileResource;
import com.torrenex.web.upload.UploadHandler;
import com.torrenex.web.upload.UploadWrapper;
import com.vaadin.server.ConnectorResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.security.auth.login.CredentialException;

public class ExportImportPanel extends Panel implements UploadHandler {
	public static final String EXPORT_BUTTON = "exportButton";
	public static final String IMPORT_BUTTON = "importButton";
	/**
	 * Refreshed once an uploaded file has been accepted as pending.
	 */
	private Refreshable callback;
	/**
	 * Parsed upload waiting for Apply; null means there is nothing to import, and a newer accepted
	 * upload replaces an older one.
	 */
	private ServerInitConfig pendingConfig;
	/**
	 * Created only in test mode and otherwise left null, which attach checks.
	 */
	private ShowUrlAction systemPanel;
	private ExportLink exportLink;
	
	public ExportImportPanel (Refreshable callback) {
		this.callback = callback;
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setMargin(true);
		verticalLayout.setSpacing(true);
		verticalLayout.addComponent(buildExportPanel());
		verticalLayout.addComponent(buildImportPanel());
		setContent(verticalLayout);
	}
	
	private Panel buildExportPanel () {
		Panel result = new Panel("Export");
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setSpacing(true);
		verticalLayout.setMargin(true);
		verticalLayout.addComponent(new Label("The entire configuration, including users, license keys, global configuration " +
				"as well as the VM group configuration can be downloaded as a single file."));
		Button exportButton = new Button("Export Configuration");
		exportButton.setId(EXPORT_BUTTON);
		exportLink = new ExportLink();
		// Extending the button ties the download to it; no click listener is registered for
		// export.
		exportLink.extend(exportButton);
		verticalLayout.addComponent(exportButton);
		if (AppContext.getInstance().isTestMode()) {
			systemPanel = new ShowUrlAction();
			verticalLayout.addComponent(systemPanel.createButton());
		}
		verticalLayout.addComponent(new Label("The config file can be imported below, at startup by placing it in the " +
				"installation directory, or at installation time by placing it next to the installer.<br/>" +
				"It is possible to export and import selected VM group configurations in the \"Recording & Triggers\" panel.", ContentMode.HTML));
		result.setContent(verticalLayout);
		return result;
	}
	
	@Override
	public void attach () {
		super.attach();
		if (systemPanel != null) {
			// The URL is looked up on every attach, from the export link's resource.
			systemPanel.setUrl(AppContext.getInstance().getResourceUrl(exportLink));
		}
	}
	
	private Panel buildImportPanel () {
		Panel result = new Panel("Import");
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setSpacing(true);
		verticalLayout.setMargin(true);
		verticalLayout.addComponent(new Label("The entire configuration, including users, license keys, global configuration " + 
				"as well as the VM group configuration will be overwritten by the imported file.", ContentMode.HTML));
		Button importButton = new Button("Import Configuration");
		importButton.setId(IMPORT_BUTTON);
		importButton.addClickListener(new Button.ClickListener() {
			
			@Override
			public void buttonClick(Button.ClickEvent event) {
				// The dialog gets this panel as its UploadHandler, so the chosen file arrives in
				// handleUpload.
				new ServerConfigImportDialog(ExportImportPanel.this).showDialog();
			}
		});
		verticalLayout.addComponent(importButton);
		result.setContent(verticalLayout);
		return result;
	}
	
	private class ExportLink extends FileDownloadLink {
		
		public ExportLink () { 
			// The export itself runs inside createDelegate, not when the link is constructed.
			super(new TempFileResource() {
				@Override
				protected ConnectorResource createDelegate () {
					return new AttachmentStreamResource(exportConfigBytes(), getFilename());
				}
				@Override
				public String getFilename () {
					return "torrenex_server_config.xml";
				}
			});
		}
	}
	
	/**
	 * The exporter writes into a byte buffer. On a remote or I/O failure the error is reported and
	 * whatever was written before it, possibly nothing, is still returned.
	 */
	private byte[] exportConfigBytes () {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			configService().getExporter().export(os);
		} catch (RemoteException e) {
			AppContext.handleRemoteException(e);
		} catch (IOException e) {
			Notification.show("An error occurred", e.getMessage(), Notification.Type.ERROR_MESSAGE);
		}
		return os.toByteArray();
	}

	private ConfigService configService () {
		return AppContext.getInstance().getConfigService();
	}

	public void applyPendingConfig () {
		// The pending config is cleared only after a successful import, so a failed import stays
		// pending and is tried again on the next apply.
		if (null != pendingConfig) {
			try {
				configService().importServerConfig(pendingConfig);
				pendingConfig = null;
			} catch (RemoteException e) {
				AppContext.handleRemoteException(e);
			} catch (CredentialException e) {
				Notification.show("An error occurred", e.getMessage(), Notification.Type.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void handleUpload(UploadWrapper uploadWrapper) {
		File file = uploadWrapper.getUploadFile();
		try {
			// The whole file is read and the config service decides its type; only a
			// ServerInitConfig is accepted as pending.
			ExternalConfig config = configService().parseConfig(FileUtil.readFile(file));
			if (config instanceof ServerInitConfig) {
				pendingConfig = (ServerInitConfig) config;
				callback.refresh();
				Notification.show("The server configuration will be overwritten when you click on \"Apply Changes\"");
			} else {
				// Throwing here sends a wrong or null config type to the catch below, so it is
				// reported the same way as an unreadable file.
				throw new RuntimeException("unexpected config class: " + (config != null ? config.getClass().getName() : "null"));
			}
		} catch (Exception e) {
			Notification.show("The selected file does not have the expected format.", Notification.Type.ERROR_MESSAGE);
		}
	}
}
