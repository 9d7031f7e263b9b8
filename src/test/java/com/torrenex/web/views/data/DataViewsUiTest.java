package com.torrenex.web.views.data;

import com.torrenex.web.Components;
import com.torrenex.web.UiTest;
import com.torrenex.web.config.common.vmselect.VmSelector;
import com.torrenex.web.config.common.vmselect.VmTree;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.data.common.BaseDataView;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;

import java.util.stream.Collectors;

import org.junit.Before;

/**
 * The data views tab on a view panel, logged in as admin.
 */
public abstract class DataViewsUiTest extends UiTest {

	protected DataView dataView;

	@Before
	public void openDataViews() throws Exception {
		app.login("admin", "admin", null);
		ViewPanel panel = new ViewPanel();
		app.setContent(panel);
		dataView = Components.findAll(DataView.class).get(0);
		panel.getTabSheet().setSelectedTab(dataView);
	}

	/**
	 * Picks the group or VM with the display path in the VM selector's dialog.
	 */
	protected void selectVm(String path) {
		Components.find(Button.class, VmSelector.SELECT_BUTTON_ID).click();
		VmTree tree = Components.findAll(VmTree.class).get(0);
		Object item = tree.getItemIds().iterator().next();
		for (String part : path.split("/")) {
			item = tree.getChildren(item).stream().filter(id -> id.toString().endsWith(part)).findFirst().orElseThrow(AssertionError::new);
		}
		tree.setValue(item);
		Components.find(Components.lastWindow(), Button.class, ButtonBox.OK_ID).click();
	}

	/**
	 * Shows the view of the tree node with the id.
	 */
	protected BaseDataView show(String viewId) {
		dataView.getViewSelector().updateView(viewId);
		return dataView.getViewSelector().getCurrentView();
	}

	/**
	 * The texts of the labels on the screen.
	 */
	protected static String shownText() {
		return Components.findAll(Label.class).stream().map(Label::getValue).collect(Collectors.joining("\n"));
	}
}
