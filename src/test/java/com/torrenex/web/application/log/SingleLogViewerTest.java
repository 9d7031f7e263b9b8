/*
 * Checks the server log viewer against a real file in a temporary folder, which the logs setting
 * points to. The test reads the file, filters by level and then by text, and refreshes after an
 * append. It also compares the download with the file. The local find searches the children
 * depth-first and returns the first component of the type.
 */
package com.torrenex.web.application.log;

import static org.junit.Assert.assertEquals;

import com.torrenex.service.log.model.LogSource;
import com.torrenex.standin.ServerLogs;
import com.torrenex.web.UiTest;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.FileDownloader;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.TextField;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.logging.Level;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SingleLogViewerTest extends UiTest {

	@Rule
	public TemporaryFolder logs = new TemporaryFolder();

	/**
	 * The setting is a JVM-wide system property, so it is cleared after each test and later tests
	 * use their default folder.
	 */
	@After
	public void resetLogFolder() {
		System.clearProperty(ServerLogs.LOGS_SETTING);
	}

	@Test
	public void showsFiltersFollowsAndDownloadsTheServerLog() throws Exception {
		System.setProperty(ServerLogs.LOGS_SETTING, logs.getRoot().getPath());
		Path log = logs.getRoot().toPath().resolve("server0.log");
		// The exception line carries no level of its own; the level filter keeps it together with
		// the SEVERE entry above it.
		Files.write(log, ("2024-05-01 10:00:00 INFO web: started\n"
				+ "2024-05-01 10:00:01 SEVERE db: connection lost\n"
				+ "java.io.IOException: reset\n").getBytes());
		SingleLogViewer viewer = new SingleLogViewer(LogSource.SERVER);
		viewer.refreshLogs();
		Label text = (Label) find(viewer, LogContentView.class).getContent();
		assertEquals(log.toString(), find(viewer, NativeSelect.class).getValue().toString());
		assertEquals(3, text.getValue().split("\n").length);

		LogFilterBar filter = find(viewer, LogFilterBar.class);
		// WARNING keeps that level and above, so only the INFO line drops out.
		find(filter, NativeSelect.class).setValue(Level.WARNING);
		assertEquals("2024-05-01 10:00:01 SEVERE db: connection lost\njava.io.IOException: reset\n", text.getValue());
		// Matching ignores case and works line by line: "Reset" finds "reset", and the SEVERE line
		// goes while its exception line stays.
		find(filter, TextField.class).setValue("Reset");
		assertEquals("java.io.IOException: reset\n", text.getValue());

		Files.write(log, "2024-05-01 10:00:02 WARNING web: reset again\n".getBytes(), StandardOpenOption.APPEND);
		// Refreshing reads the appended line with both filters still applied.
		viewer.refreshLogs();
		assertEquals("java.io.IOException: reset\n2024-05-01 10:00:02 WARNING web: reset again\n", text.getValue());

		// The first button found is taken to be the one with the FileDownloader extension.
		Button download = find(viewer, Button.class);
		ByteArrayOutputStream downloaded = new ByteArrayOutputStream();
		((ConnectorResource) ((FileDownloader) download.getExtensions().iterator().next()).getFileDownloadResource())
				.getStream().getStream()
				.transferTo(downloaded);
		// The download holds the whole file, unfiltered.
		assertEquals(new String(Files.readAllBytes(log)), downloaded.toString());
	}

	/**
	 * The root itself is not tested, only its descendants; null when nothing matches.
	 */
	private static <T extends Component> T find(HasComponents root, Class<T> type) {
		for (Component child : root) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof HasComponents) {
				T found = find((HasComponents) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
