/*
 * These tests cover the snapshot file list: filtering by type, downloading, renaming and deleting.
 * The test class is the view's ViewEnvironment and always reports the "Production" group as
 * selected. Setup logs in as "profiler", mounts the view, loads its data and keeps the first
 * selector table. The helpers read file names in table order and select one file by name. Renames
 * and deletions are checked in the table and on the server.
 */
package com.torrenex.web.views.data.snapshots;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static org.junit.Assert.assertEquals;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.file.SnapshotFile;
import com.torrenex.data.file.SnapshotFileType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.selector.AbstractSelector;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.download.TempFileResource;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Link;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.TextField;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class SnapshotFilesViewTest extends UiTest implements ViewEnvironment {

	private SelectorHtmlTable<SnapshotFile> table;

	@Before
	@SuppressWarnings("unchecked")
	public void openView() throws Exception {
		app.login("profiler", "profiler", null);
		SnapshotFilesView view = new SnapshotFilesView(this);
		app.setContent(view);
		// The table only has rows after updateData has run.
		view.updateData();
		table = findAll(SelectorHtmlTable.class).get(0);
	}

	@Override
	public VM getSelectedVm() {
		// A new group VM is returned on each call.
		return new VM("Production", "Production/", VmType.GROUP);
	}

	@Override
	public boolean isAllVmsSelected() {
		return false;
	}

	@Override
	public boolean isGroupSelected() {
		return true;
	}

	@Override
	public boolean isPoolSelected() {
		return false;
	}

	@Override
	public void showVm(VM vm) {
	}

	@Override
	public boolean isShowing(BaseDataView view) {
		return true;
	}

	private List<String> names() {
		return table.getItemIds().stream().map(f -> ((SnapshotFile) f).getName()).collect(Collectors.toList());
	}

	private SnapshotFile select(String name) {
		SnapshotFile file = (SnapshotFile) table.getItemIds().stream().filter(f -> ((SnapshotFile) f).getName().equals(name)).findFirst().get();
		// Replaces any earlier selection with this single file; get throws if the name is missing.
		table.setValue(Set.of(file));
		return file;
	}

	@Test
	public void listsRenamesDeletesAndDownloadsSnapshotFiles() throws Exception {
		assertEquals(List.of("shop threads", "backend snapshot", "shop heap"), names());
		// The first native select filters by snapshot type; setting it back to null shows all
		// types again.
		findAll(NativeSelect.class).get(0).setValue(SnapshotFileType.THREAD_DUMP);
		assertEquals(List.of("shop threads"), names());
		findAll(NativeSelect.class).get(0).setValue(null);

		select("shop heap");
		TempFileResource file = (TempFileResource) findAll(Link.class).get(0).getResource();
		// Takes the quoted filename out of the Content-Disposition header.
		assertEquals("shop heap.hprof", file.getStream().getParameter("Content-Disposition").replaceAll(".*filename=\"(.*)\"", "$1"));
		file.deleteTempFiles();
		assertEquals("JAVA PROFILE 1.0.2 heap of shop-1", new String(file.getStream().getStream().readAllBytes(), StandardCharsets.UTF_8));

		// The edit action opens a dialog whose "name" field renames the selected snapshot on the
		// server.
		find(Button.class, AbstractSelector.EDIT_ACTION_ID).click();
		find(TextField.class, "name").setValue("heap before the release");
		find(Button.class, ButtonBox.OK_ID).click();
		assertEquals("heap before the release", server.getSnapshot(1).getName());

		select("backend snapshot");
		// The remove action deletes the selected file from both the table and the server.
		find(Button.class, AbstractSelector.REMOVE_ACTION_ID).click();
		assertEquals(List.of("shop threads", "heap before the release"), names());
		assertEquals(null, server.getSnapshot(3));
	}
}
