/*
 * These tests cover the inbox tab inside the view panel: message list, unread icon, message
 * viewer, snapshot download, and removal of items already deleted on the server. Setup logs in,
 * mounts a panel, loads the tab's data and keeps the first selector table. Selecting an item marks
 * it read, and the tab icon shows the unread count. The read mark must survive a data refresh and
 * a new panel.
 */
package com.torrenex.web.views.inbox;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrenex.data.user.InboxItem;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.selector.AbstractSelector;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.download.TempFileResource;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.snapshots.SnapshotFilesView;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Link;
import com.vaadin.ui.TextArea;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class InboxTabTest extends UiTest {

	private ViewPanel panel;
	private InboxTab tab;
	private SelectorHtmlTable<InboxItem> table;

	@Before
	@SuppressWarnings("unchecked")
	public void openInbox() throws Exception {
		app.login("admin", "admin", null);
		panel = new ViewPanel();
		app.setContent(panel);
		tab = findAll(InboxTab.class).get(0);
		tab.updateData();
		table = findAll(SelectorHtmlTable.class).get(0);
	}

	private InboxItem select(String name) {
		InboxItem item = (InboxItem) table.getItemIds().stream().filter(i -> ((InboxItem) i).getName().equals(name)).findFirst().get();
		table.setValue(Set.of(item));
		return item;
	}

	private List<String> names() {
		return table.getItemIds().stream().map(i -> ((InboxItem) i).getName()).collect(Collectors.toList());
	}

	@Test
	public void readsMessagesAndDownloadsSnapshots() throws Exception {
		assertEquals(List.of("Thread dump of shop-1", "Slow orders", "Weekly report"), names());
		// Two of the three items are unread.
		assertEquals(MailIcon.getIcon(2), panel.getTabSheet().getTab(tab).getIcon());

		// Selecting the item marks it read, and the unread icon drops to 1.
		assertTrue(select("Slow orders").isItemRead());
		assertEquals(MailIcon.getIcon(1), panel.getTabSheet().getTab(tab).getIcon());
		find(Button.class, ViewMessageAction.ACTION_ID).click();
		assertEquals("GET /orders was slow 3 times in the last hour.", findAll(TextArea.class).get(0).getValue());

		select("Weekly report");
		find(Button.class, ViewMessageAction.ACTION_ID).click();
		// The weekly report opens as HTML with the VM scope in bold.
		assertTrue(findAll(Label.class).stream().anyMatch(l -> l.getContentMode() == ContentMode.HTML && l.getValue().contains("<b>All VMs</b>")));

		select("Thread dump of shop-1");
		TempFileResource file = (TempFileResource) findAll(Link.class).get(0).getResource();
		assertEquals("shop threads.txt", file.getFilename());
		assertEquals("\"main\" prio=5 RUNNABLE\n", new String(file.getStream().getStream().readAllBytes(), StandardCharsets.UTF_8));

		// The button is found by caption prefix. It switches the data view to the snapshot file
		// list.
		findAll(Button.class).stream().filter(b -> b.getCaption() != null && b.getCaption().startsWith("Show all snapshots")).findFirst().get().click();
		assertEquals(SnapshotFilesView.class, findAll(DataView.class).get(0).getViewSelector().getCurrentView().getClass());
	}

	@Test
	public void theReadMarkLastsOverRefreshesAndLogins() throws Exception {
		select("Slow orders");
		// A refresh must keep the read mark.
		tab.updateData();
		assertEquals(MailIcon.getIcon(1), panel.getTabSheet().getTab(tab).getIcon());

		// A new panel reloads from the session, and the item is still read.
		app.setContent(new ViewPanel());
		assertEquals(MailIcon.getIcon(1), findAll(ViewPanel.class).get(0).getTabSheet().getTab(findAll(InboxTab.class).get(0)).getIcon());
	}

	@Test
	public void deletesItemsAlsoWhenTheyAreGoneAlready() throws Exception {
		InboxItem gone = select("Slow orders");
		// The item is deleted on the server first, so removing it again from the UI has to cope
		// with a missing item.
		server.deleteInboxItems(List.of(gone));
		select("Weekly report");
		table.setValue(Set.of(gone, table.getItemIds().stream().filter(i -> ((InboxItem) i).getName().equals("Weekly report")).findFirst().get()));
		find(Button.class, AbstractSelector.REMOVE_ACTION_ID).click();
		assertEquals(List.of("Thread dump of shop-1"), names());
		// Only one item is left, both in the table and in the agent service.
		assertEquals(1, app.getAgentService().getInboxItems().size());
	}
}
