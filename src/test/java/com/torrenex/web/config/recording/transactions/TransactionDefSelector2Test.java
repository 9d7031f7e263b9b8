/*
 * Tests the transaction page of the group wizard through the TransactionDefSelector2 found there.
 * The first test adds three web-request definitions, drops the third above the first through the
 * table's drop handler, then removes one and checks that the server keeps the dragged order. The
 * second defines a web transaction with naming, a policy and a policy sub-definition, saves it as
 * a set, refuses a second save under the same name, and imports the set into another new group.
 * openTransactionsOfNewGroup must run before clickDefs or addWebRequests, as defs is null until
 * then.
 */
package com.torrenex.web.config.recording.transactions;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;

import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.agent.config.transactions.WebTransactionDef;
import com.torrenex.web.Components;
import com.torrenex.web.config.recording.RecordingTest;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.data.Container;
import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.ui.Button;
import com.vaadin.ui.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class TransactionDefSelector2Test extends RecordingTest {

	private TransactionDefSelector2 defs;

	private void clickDefs(String id) {
		find(defs, Button.class, id).click();
	}

	private void openTransactionsOfNewGroup(String name) {
		// The first page after the name is the transaction page, the only section this group
		// overrides.
		newGroup(name, "transactionSettings");
		next();
		defs = find(lastWindow(), TransactionDefSelector2.class, TransactionDefSelector2.SELECTOR_ID);
	}

	private TransactionDef addWebRequests(String filter) {
		clickDefs("addAction");
		menu("Web requests");
		set("filter", filter);
		finish();
		// The selector selects a definition right after it is added, so the first selected item is
		// the new one.
		return defs.getSelectedItems().iterator().next();
	}

	@Test
	public void showsTheOrderAfterADragAndDeletesAfterIt() throws Exception {
		open("admin", "admin");
		openTransactionsOfNewGroup("Shop");
		TransactionDef a = addWebRequests("/a/*");
		TransactionDef b = addWebRequests("/b/*");
		TransactionDef c = addWebRequests("/c/*");
		Table table = (Table) defs.getComponent();
		// Stands in for a drag of row c; the drop handler only needs the item id, and a null
		// property id marks a whole-row drag.
		DataBoundTransferable dragged = new DataBoundTransferable(table, new HashMap<>()) {
			@Override
			public Object getItemId() {
				return c;
			}

			@Override
			public Object getPropertyId() {
				return null;
			}
		};
		// "TOP" over a asks for c to be placed above a; idOver is set in an initialiser because
		// the field is protected.
		table.getDropHandler().drop(new DragAndDropEvent(dragged, table.new AbstractSelectTargetDetails(Collections.singletonMap("detail", "TOP")) {
			{
				idOver = a;
			}
		}));
		// Painting makes the table bring its rows up to date after the drop.
		Components.paint(app);
		// A row shown as "Web requests" leads the page, so the definitions sit at indexes 1 to 3:
		// c, a, b after the drop.
		assertEquals("Web requests", ((TransactionDef) table.getCurrentPageFirstItemId()).getDisplayName());
		assertEquals(Arrays.asList(c, a, b), new ArrayList<>(table.getItemIds()).subList(1, 4));

		table.setValue(Collections.singleton(b));
		clickDefs("removeAction");
		finish();
		List<TransactionDef> saved = saved("Shop").getTransactionSettings().getTransactionDefs();
		assertEquals(Arrays.asList("/c/*", "/a/*"), saved.stream().map(def -> ((WebTransactionDef) def).getFilter()).collect(Collectors.toList()));
	}

	@Test
	public void definesTransactionsWithPoliciesAndSavesThemAsSets() throws Exception {
		open("admin", "admin");
		openTransactionsOfNewGroup("Shop");
		clickDefs("addAction");
		menu("Web requests");
		set("filter", "/shop/*");
		next();
		set("conditionalCheckBox", true);
		set("prefix", "Shop ");
		next();
		set("conditionalCheckBox", true);
		set("slowTime", "2000");
		finish();
		// The bean list may hold other rows, so only the first WebTransactionDef is taken.
		WebTransactionDef web = (WebTransactionDef) defs.getBeanList().stream().filter(def -> def instanceof WebTransactionDef).findFirst().get();

		((Table) defs.getComponent()).setValue(Collections.singleton(web));
		clickDefs("policySubDefAction");
		set("namePattern", "*checkout*");
		finish();

		// Saving a set under the name "Shop" a second time asks for confirmation in a window
		// captioned "Save"; cancelling it and then the name dialog leaves exactly one set holding
		// one definition.
		clickDefs("saveSetAction");
		set("name", "Shop");
		click(ButtonBox.OK_ID);
		clickDefs("saveSetAction");
		set("name", "Shop");
		click(ButtonBox.OK_ID);
		assertEquals("Save", lastWindow().getCaption());
		clickCaption("Cancel");
		click(ButtonBox.CANCEL_ID);
		assertEquals(1, server.getTransactionDefSets().size());
		assertEquals(1, server.getTransactionDefSets().get(0).getItems().size());
		finish();

		List<TransactionDef> saved = saved("Shop").getTransactionSettings().getTransactionDefs();
		assertEquals(1, saved.size());
		WebTransactionDef def = (WebTransactionDef) saved.get(0);
		assertEquals("/shop/*", def.getFilter());
		assertEquals("Shop ", def.getNaming().getPrefix());
		assertEquals(2000, def.getPolicy().getSlowTime());
		assertEquals("*checkout*", def.getPolicySubDefs().get(0).getNamePattern());

		// A second group imports the stored set, which must bring back the sub-definition as the
		// only child row under the imported definition.
		openTransactionsOfNewGroup("Shop2");
		clickDefs("addSetAction");
		Table sets = find(lastWindow(), Table.class, "setTable");
		sets.setValue(sets.getItemIds().iterator().next());
		click(ButtonBox.OK_ID);
		TransactionDef imported = defs.getSelectedItems().iterator().next();
		assertEquals("Transactions named *checkout*", ((TransactionDef) defs.getTreeComponent().getChildren(imported).iterator().next()).getDisplayName());
		Container.Hierarchical rows = defs.getTreeComponent().getContainerDataSource();
		assertEquals(1, rows.rootItemIds().stream().filter(rows::areChildrenAllowed).count());
		finish();
		def = (WebTransactionDef) saved("Shop2").getTransactionSettings().getTransactionDefs().get(0);
		assertEquals("*checkout*", def.getPolicySubDefs().get(0).getNamePattern());
	}
}
