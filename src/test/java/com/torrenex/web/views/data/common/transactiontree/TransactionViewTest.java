/*
 * Base for transaction view tests. It logs in as admin, offers a ViewEnvironment backed by the
 * mutable selected field, and has helpers to show a view and to read or find its tree rows.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/**
 * Shows a transaction view for the VM shop-1 of the seed, as the data views tab would.
 */
public abstract class TransactionViewTest extends UiTest {

	protected static final VM SHOP = new VM("shop-1", "Production/shop-1", VmType.NAMED);

	/**
	 * The environment reads this on every call, so subclasses can switch VMs between views; null
	 * means all VMs.
	 */
	protected VM selected = SHOP;

	@Before
	public void login() throws Exception {
		app.login("admin", "admin", null);
	}

	protected ViewEnvironment environment() {
		return new ViewEnvironment() {
			@Override
			public VM getSelectedVm() {
				return selected;
			}

			@Override
			public boolean isAllVmsSelected() {
				return selected == null;
			}

			@Override
			public boolean isGroupSelected() {
				return selected != null && selected.isGroupNode();
			}

			@Override
			public boolean isPoolSelected() {
				return selected != null && selected.getType() == VmType.POOL;
			}

			@Override
			public void showVm(VM vm) {
				// Only the field changes; from then on the environment reports the new VM.
				selected = vm;
			}

			@Override
			public boolean isShowing(BaseDataView view) {
				// A view counts as showing when it is attached, which show() brings about by
				// making it the app content.
				return view.isAttached();
			}
		};
	}

	protected <T extends BaseDataView> T show(T view) {
		app.setContent(view);
		// The view is attached first, then selected, then loaded.
		view.select();
		view.updateData();
		return view;
	}

	/**
	 * The shown rows below the parent (null: the top level) as "label time/count", the time in ms.
	 */
	protected static List<String> rows(ItemAction table, Object parent) {
		List<String> rows = new ArrayList<>();
		for (Object itemId : parent == null ? table.rootItemIds() : table.getChildren(parent)) {
			AbstractTreeItem item = (AbstractTreeItem) itemId;
			// Tags are stripped and the time in ns is divided to ms, so 1_500_000_000 ns with
			// count 50 gives "/cart 1500/50".
			rows.add(item.getLabel().replaceAll("<[^>]*>", "") + " " + item.getTime() / 1_000_000 + "/" + item.getCount());
		}
		return rows;
	}

	protected static SampleRow row(ItemAction table, String label) {
		for (Object itemId : table.getContainer().getItemIds()) {
			// Searches every item of the container, not only the top level, and returns the first
			// whose tag-free label matches; it throws AssertionError when none does.
			if (((SampleRow) itemId).getLabel().replaceAll("<[^>]*>", "").equals(label)) {
				return (SampleRow) itemId;
			}
		}
		throw new AssertionError("No row " + label);
	}
}
