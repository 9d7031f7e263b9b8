/*
 * Runs the recording group tree through add, edit, move, delete, export and import, using the
 * helpers and the groups selector from RecordingTest. Results are read back with saved(path) from
 * the server and group(path) from the tree. Group paths join names with slashes, and the empty
 * path is the root group. Both upload helpers replay a browser upload the same way as the
 * configuration import on the general settings tab.
 */
package com.torrenex.web.config.recording;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.download.DownloadExtension;
import com.torrenex.web.common.selector.treetable.TreeTableBase;
import com.torrenex.web.config.recording.buttons.ExportButton;
import com.torrenex.web.config.recording.buttons.ImportButton;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.upload.UploadSupport;
import com.vaadin.server.ConnectorResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Table;
import com.vaadin.ui.TreeTable;
import com.vaadin.ui.Upload;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

public class RecordingGroupViewTest extends RecordingTest {

	@Test
	public void addsEditsMovesAndDeletesGroups() throws Exception {
		open("admin", "admin");
		// Only the named sampling options are switched on for the new group; transaction settings
		// stay unused.
		newGroup("Staging", "samplingOptions");
		finish();
		assertTrue(saved("Staging").getSamplingOptions().isUsed());
		assertFalse(saved("Staging").getTransactionSettings().isUsed());

		select("Staging");
		clickGroups(TreeTableBase.EDIT_ACTION_ID);
		set("samplingInterval", "20");
		finish();
		assertEquals(20, saved("Staging").getSamplingOptions().getSamplingInterval());

		// Moving Test under Production changes its stored path to Production/Test.
		assertTrue(groups.moveBean(group("Test"), group("Production")));
		assertNotNull(saved("Production/Test"));

		select("Production");
		// Deleting Production asks for confirmation and removes its children with it, while
		// unrelated groups stay.
		clickGroups(TreeTableBase.DELETE_ACTION_ID);
		clickCaption("Delete");
		assertNull(saved("Production/backend"));
		assertNull(saved("Production/Test"));
		assertNotNull(saved("Staging"));
	}

	@Test
	public void showsTheTreeExpandedAndSortedAfterASave() throws Exception {
		open("admin", "admin");
		newGroup("Alpha");
		finish();
		// Rows come sorted by path with each parent before its children and the root first.
		assertRows("", "Alpha", "Production", "Production/backend", "Test");
	}

	@Test
	public void keepsTheWholeTreeWhenAllJvmsIsEdited() throws Exception {
		open("admin", "admin");
		select("");
		clickGroups(TreeTableBase.EDIT_ACTION_ID);
		// When the root is edited, one more step is needed before the sampling interval field.
		next();
		set("samplingInterval", "20");
		finish();
		assertRows("", "Production", "Production/backend", "Test");
		// Opening the view again rebuilds it, so the rows and the interval shown are the saved
		// ones.
		open("admin", "admin");
		assertRows("", "Production", "Production/backend", "Test");
		assertEquals(20, group("").getSamplingOptions().getSamplingInterval());
	}

	/**
	 * The rows that the tree shows, from the first row that it sends to the browser.
	 */
	private void assertRows(String... paths) {
		Table table = (Table) groups.getTable();
		// The current page must start at the root row, and the item ids must list every row in
		// display order.
		assertEquals("", ((GroupConfig) table.getCurrentPageFirstItemId()).getHierarchyPath());
		assertEquals(Arrays.asList(paths), table.getItemIds().stream().map(group -> ((GroupConfig) group).getHierarchyPath()).collect(Collectors.toList()));
	}

	@Test
	public void refusesMovesIntoPoolsAndChangesOutsideTheUsersGroups() throws Exception {
		open("admin", "admin");
		// Production/backend is a pool, so nothing can be moved into it and Test stays where it
		// was.
		assertFalse(groups.moveBean(group("Test"), group("Production/backend")));
		assertNotNull(saved("Test"));

		// The profiler may edit Production/backend but may neither move it to the top level nor
		// into Test. Editing Test opens no dialog.
		open("profiler", "profiler");
		assertFalse(groups.moveBean(group("Production/backend"), null));
		assertFalse(groups.moveBean(group("Production/backend"), group("Test")));
		select("Test");
		clickGroups(TreeTableBase.EDIT_ACTION_ID);
		assertNull(lastWindow());
		select("Production/backend");
		clickGroups(TreeTableBase.EDIT_ACTION_ID);
		assertNotNull(lastWindow());
	}

	@Test
	public void exportsAndImportsGroups() throws Exception {
		open("admin", "admin");
		select("Production");
		Button export = find(groups, Button.class, ExportButton.ID);
		DownloadExtension download = (DownloadExtension) export.getExtensions().iterator().next();
		String xml = new String(((ConnectorResource) download.getFileDownloadResource()).getStream().getStream().readAllBytes(), StandardCharsets.UTF_8);

		// Replacing every Production in the export renames the exported subtree to Imported. The
		// pool type carries over, and the original groups remain.
		upload(xml.replace("Production", "Imported"));
		assertEquals(VmType.POOL, saved("Imported/backend").getGroupType());
		assertNotNull(saved("Production/backend"));

		int count = server.getGroupConfigs().size();
		// Text that is no configuration adds no groups.
		upload("no configuration");
		assertEquals(count, server.getGroupConfigs().size());
	}

	@Test
	public void anImportedGroupGetsAllItsMissingParents() throws Exception {
		open("admin", "admin");
		select("Production");
		DownloadExtension download = (DownloadExtension) find(groups, Button.class, ExportButton.ID).getExtensions().iterator().next();
		String xml = new String(((ConnectorResource) download.getFileDownloadResource()).getStream().getStream().readAllBytes(), StandardCharsets.UTF_8);
		// A path three levels deep makes the import create A and A/B as parents; both show in the
		// tree and are stored.
		upload(xml.replace("Production", "A/B/C"));
		assertEquals(group("A"), ((TreeTable) groups.getTable()).getParent(group("A/B")));
		assertNotNull(saved("A"));
	}

	private void upload(String text) throws Exception {
		find(groups, Button.class, ImportButton.ID).click();
		Upload upload = find(lastWindow(), Upload.class, UploadSupport.UPLOAD_ID);
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		fire(upload, "fireStarted", "groups.xml", "text/xml");
		try (OutputStream out = upload.getReceiver().receiveUpload("groups.xml", "text/xml")) {
			out.write(bytes);
		}
		fire(upload, "fireUploadSuccess", "groups.xml", "text/xml", (long) bytes.length);
		click(ButtonBox.OK_ID);
	}

	/**
	 * Calls every declared Upload method that matches the name and argument count, because the
	 * upload event methods are not public.
	 */
	private static void fire(Upload upload, String name, Object... args) throws Exception {
		for (Method method : Upload.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				method.invoke(upload, args);
			}
		}
	}
}
