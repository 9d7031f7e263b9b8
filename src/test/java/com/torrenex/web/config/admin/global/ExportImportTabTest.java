/*
 * Round-trips the configuration export and import on the general settings tab as admin. download
 * reads the export button's download resource as UTF-8 text. upload replays what a browser upload
 * does (start event, receiver stream, success event) and then confirms the dialog. The imported
 * configuration reaches the server only when Apply is pressed.
 */
package com.torrenex.web.config.admin.global;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrenex.web.UiTest;
import com.torrenex.web.actions.ShowUrlAction;
import com.torrenex.web.application.shell.ApplyDiscardPanel;
import com.torrenex.web.common.download.DownloadExtension;
import com.torrenex.web.config.general.GeneralSettingsTab;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.upload.UploadSupport;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.Page;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Upload;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ExportImportTabTest extends UiTest {

	@Before
	public void openSettings() throws Exception {
		app.login("admin", "admin", null);
		app.setContent(new GeneralSettingsTab());
	}

	private String download() throws Exception {
		Button export = find(Button.class, ExportImportTab.exportButtonId);
		// Takes the first extension of the export button as the download extension.
		DownloadExtension downloader = (DownloadExtension) export.getExtensions().iterator().next();
		return new String(((ConnectorResource) downloader.getFileDownloadResource()).getStream().getStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private void upload(String text) throws Exception {
		find(Button.class, ExportImportTab.importButtonId).click();
		Upload upload = find(lastWindow(), Upload.class, UploadSupport.UPLOAD_ID);
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// fireStarted and fireUploadSuccess are not public on Upload, so they are called by
		// reflection, in the same start, write, success order as a real upload.
		fire(upload, "fireStarted", "config.xml", "text/xml");
		try (OutputStream out = upload.getReceiver().receiveUpload("config.xml", "text/xml")) {
			out.write(bytes);
		}
		fire(upload, "fireUploadSuccess", "config.xml", "text/xml", (long) bytes.length);
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
	}

	/**
	 * Invokes every declared Upload method with that name and argument count. The boxed long is
	 * unboxed by reflection to match a long parameter.
	 */
	private static void fire(Upload upload, String name, Object... args) throws Exception {
		for (Method method : Upload.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				method.invoke(upload, args);
			}
		}
	}

	@Test
	public void exportsAndImportsOnApply() throws Exception {
		String xml = download();
		assertTrue(xml.contains("<torrenexConfig"));
		upload(xml.replace("Pat Profiler", "Pat Imported"));
		find(Button.class, ApplyDiscardPanel.applyButtonId).click();

		assertTrue(server.getUsers().stream().anyMatch(u -> "Pat Imported".equals(u.getFullName())));
	}

	@Test
	public void refusesFileThatIsNoConfiguration() throws Exception {
		upload("<html/>");

		// A refused file leaves nothing to apply, so Apply stays hidden and the server keeps its
		// three users.
		assertFalse(find(Button.class, ApplyDiscardPanel.applyButtonId).isVisible());
		assertEquals(3, server.getUsers().size());
	}

	@Test
	public void showsTheExportUrlInTestMode() throws Exception {
		// The test-mode property is set only while the tab is built and is cleared in finally, so
		// later tests never see it.
		System.setProperty("torrenex.testMode", "true");
		try {
			app.setContent(new GeneralSettingsTab());
		} finally {
			System.clearProperty("torrenex.testMode");
		}
		Button export = find(Button.class, ExportImportTab.exportButtonId);
		find(Button.class, ShowUrlAction.ID).click();

		// Page keeps its shown notifications in a private list; reading that list by reflection
		// lets the test compare the first caption with the export URL.
		Field field = Page.class.getDeclaredField("notifications");
		field.setAccessible(true);
		String url = app.getConfigItems((DownloadExtension) export.getExtensions().iterator().next());
		assertEquals(url, ((List<Notification>) field.get(app.getPage())).get(0).getCaption());
	}
}
