/*
 * Builds the admin tab that exports the whole server configuration as a download and stages an
 * uploaded configuration for import. For export, a ConfigDownloader attached to the export button
 * asks exportConfig for bytes, and exportConfig streams the agent service's config exporter into
 * memory; the bytes are served under a fixed XML file name. For import, the import button opens
 * ImportConfigDialog with this tab as its upload handler. handleUpload parses the file into a
 * ServerInitConfig, keeps it in importedConfig and reports a modification. Nothing reaches the
 * server until applyServerConfig is called, which passes the staged config to saveServerConfig.
 */
package com.torrenex.web.config.admin.global;

import com.ejt.framework.event.ModificationListener;
import com.ejt.framework.io.FileUtil;
import com.torrenex.data.config.external.ExternalConfig;
import com.torrenex.data.config.external.ServerInitConfig;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.download.DownloadExtension;
import com.torrenex.web.common.download.DownloadResource;
import com.torrenex.web.common.download.DownloadSource;
import com.torrenex.web.common.selector.config.ConfigSelector;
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

public class ExportImportTab extends Panel implements UploadHandler {

	public static final String exportButtonId = "exportButton";
	public static final String importButtonId = "importButton";
	private ModificationListener modificationListener;
	/**
	 * Set only after an upload parses into a ServerInitConfig; it stays pending here until
	 * applyServerConfig sends it to the server.
	 */
	private ServerInitConfig importedConfig;
	private ConfigSelector configSelector;
	/**
	 * Created while the export panel is built and passed to getConfigItems in attach, so
	 * createExportPanel must run before the tab is attached.
	 */
	private ConfigDownloader downloader;

	public ExportImportTab(ModificationListener modificationListener) {
		this.modificationListener = modificationListener;
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setMargin(true);
		verticalLayout.setSpacing(true);
		verticalLayout.addComponent(this.createExportPanel());
		verticalLayout.addComponent(this.createImportPanel());
		this.setContent(verticalLayout);
	}

	private Panel createExportPanel() {
		Panel panel = new Panel("Export");
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setSpacing(true);
		verticalLayout.setMargin(true);
		verticalLayout.addComponent(new Label("The entire configuration, including users, license keys, global configuration as well as the VM group configuration can be downloaded as a single file."));
		Button button = new Button("Export Configuration");
		button.setId(exportButtonId);
		// The extension hooks the button, so a click starts a download of freshly exported bytes
		// rather than firing a click listener.
		this.downloader = new ConfigDownloader();
		this.downloader.extend(button);
		verticalLayout.addComponent(button);
		// The selector exists only when the application enables it; otherwise configSelector stays
		// null and attach skips it.
		if (WebApplication.getInstance().isSelectorEnabled()) {
			this.configSelector = new ConfigSelector();
			verticalLayout.addComponent(this.configSelector.getComponent());
		}
		verticalLayout.addComponent(new Label("The config file can be imported below, at startup by placing it in the installation directory, or at installation time by placing it next to the installer.<br/>It is possible to export and import selected VM group configurations in the \"Recording & Triggers\" panel.", ContentMode.HTML));
		panel.setContent(verticalLayout);
		return panel;
	}

	@Override
	public void attach() {
		super.attach();
		if (this.configSelector != null) {
			// Items are reloaded on every attach, after the superclass attach, so reopening the
			// tab shows the current choices.
			this.configSelector.setItems(WebApplication.getInstance().getConfigItems(this.downloader));
		}
	}

	private Panel createImportPanel() {
		Panel panel = new Panel("Import");
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setSpacing(true);
		verticalLayout.setMargin(true);
		verticalLayout.addComponent(new Label("The entire configuration, including users, license keys, global configuration as well as the VM group configuration will be overwritten by the imported file.", ContentMode.HTML));
		Button button = new Button("Import Configuration");
		button.setId(importButtonId);
		// Passing this tab makes it the dialog's upload handler, so the uploaded file comes back
		// through handleUpload.
		button.addClickListener(event -> new ImportConfigDialog(this).open());
		verticalLayout.addComponent(button);
		panel.setContent(verticalLayout);
		return panel;
	}

	/**
	 * Writes the exporter's output into an in-memory buffer and returns its bytes; a
	 * RemoteException goes to the application's error handler and an IOException is shown as an
	 * error notification.
	 */
	private byte[] exportConfig() {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			this.getAgentService().getConfigExporter().export(byteArrayOutputStream);
		} catch (RemoteException remoteException) {
			WebApplication.handleError(remoteException);
		} catch (IOException iOException) {
			Notification.show("An error occurred", iOException.getMessage(), Notification.Type.ERROR_MESSAGE);
		}
		return byteArrayOutputStream.toByteArray();
	}

	private AgentService getAgentService() {
		return WebApplication.getInstance().getAgentService();
	}

	public void applyServerConfig() {
		// Does nothing when no upload has been accepted yet.
		if (this.importedConfig != null) {
			try {
				this.getAgentService().saveServerConfig(this.importedConfig);
			} catch (RemoteException remoteException) {
				WebApplication.handleError(remoteException);
			} catch (CredentialException credentialException) {
				Notification.show("An error occurred", credentialException.getMessage(), Notification.Type.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void handleUpload(UploadWrapper uploadWrapper) {
		File file = uploadWrapper.getUploadFile();
		try {
			// The whole file is read into memory and parsed by the agent service; any parse
			// failure lands in the catch below.
			ExternalConfig config = this.getAgentService().parseConfig(FileUtil.readFile(file));
			if (!(config instanceof ServerInitConfig)) {
				throw new RuntimeException("unexpected config class: "
						+ (config != null ? config.getClass().getName() : "null"));
			}
			// The type check above also rejects a null result, so importedConfig is never set to
			// null here and keeps its previous value on any failure.
			this.importedConfig = (ServerInitConfig) config;
			this.modificationListener.modified();
			Notification.show("The server configuration will be overwritten when you click on \"Apply Changes\"");
		} catch (Exception exception) {
			// Every failure, including the unexpected-type exception thrown above, is reported to
			// the user as a format error.
			Notification.show("The selected file does not have the expected format.", Notification.Type.ERROR_MESSAGE);
		}
	}

	private class ConfigDownloader extends DownloadExtension {
		public ConfigDownloader() {
			super(new DownloadSource() {
				@Override
				protected ConnectorResource createResource() {
					// Each resource is built from a new call to exportConfig, so the file reflects
					// the server configuration at that moment.
					return new DownloadResource(ExportImportTab.this.exportConfig(), getFilename());
				}

				public String getFilename() {
					return "torrenex_server_config.xml";
				}
			});
		}
	}
}
