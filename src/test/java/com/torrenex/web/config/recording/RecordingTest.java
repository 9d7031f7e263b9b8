/*
 * Base class for UI tests of the recording options of VM groups. open logs in through the shared
 * application, shows a RecordingOptionsView and keeps its first RecordingGroupView, which group,
 * select, clickGroups and newGroup then work on, so open must run before any of them. The static
 * helpers look only inside lastWindow(), so set, click, next and finish drive whichever wizard or
 * dialog was opened last. group reads the beans the view holds, while saved asks the server, so a
 * test can tell what the UI shows from what was really stored.
 */
package com.torrenex.web.config.recording;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static com.torrenex.web.Components.lastWindow;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.navigation.WizardNavigator;
import com.torrenex.web.common.selector.treetable.TreeTableBase;
import com.vaadin.ui.Button;
import com.vaadin.ui.Field;
import com.vaadin.ui.Table;
import com.vaadin.ui.Window;

import java.util.Collections;

/**
 * Opens the recording options with the JVM groups of the default seed.
 */
public abstract class RecordingTest extends UiTest {

	/**
	 * Null until open has run; every group helper relies on it.
	 */
	protected RecordingGroupView groups;

	protected void open(String user, String password) throws Exception {
		app.login(user, password, null);
		app.setContent(new RecordingOptionsView());
		groups = findAll(RecordingGroupView.class).get(0);
	}

	/**
	 * Searches the rows currently held by the view, including unsaved ones, and returns null when
	 * no group has that hierarchy path.
	 */
	protected GroupConfig group(String path) {
		return groups.getAllBeans().stream().filter(group -> group.getHierarchyPath().equals(path)).findFirst().orElse(null);
	}

	/**
	 * Reads the server's stored configurations, so a group only appears here after the wizard's
	 * finish has written it.
	 */
	protected GroupConfig saved(String path) throws Exception {
		return server.getGroupConfigs().stream().filter(group -> group.getHierarchyPath().equals(path)).findFirst().orElse(null);
	}

	protected void select(String path) {
		((Table) groups.getTable()).setValue(Collections.singleton(group(path)));
	}

	protected void clickGroups(String id) {
		find(groups, Button.class, id).click();
	}

	/**
	 * Starts the wizard of a new group at the top that overrides the given settings.
	 */
	protected void newGroup(String name, String... overrides) {
		// The add button opens the group wizard; each override like "samplingOptions" becomes the
		// checkbox id "samplingOptions.used", which marks that section as set by the new group
		// rather than inherited.
		clickGroups(TreeTableBase.ADD_ACTION_ID);
		set("hierarchyPath", name);
		for (String settings : overrides) {
			set(settings + ".used", true);
		}
	}

	@SuppressWarnings("unchecked")
	protected static void set(String id, Object value) {
		find(lastWindow(), Field.class, id).setValue(value);
	}

	protected static void click(String id) {
		find(lastWindow(), Button.class, id).click();
	}

	protected static void clickCaption(String caption) {
		// Only buttons whose enclosing window is the last window count, and the first with a
		// matching caption is clicked; get throws NoSuchElementException when none matches, which
		// fails the test.
		findAll(Button.class).stream().filter(button -> button.findAncestor(Window.class) == lastWindow() && caption.equals(button.getCaption())).findFirst().get().click();
	}

	protected static void next() {
		click(WizardNavigator.NEXT_ID);
	}

	protected static void finish() {
		click(WizardNavigator.FINISH_ID);
	}

	/**
	 * Menu entries are found as captioned buttons in the newest window, so a popup menu must be
	 * open when this is called.
	 */
	protected static void menu(String caption) {
		clickCaption(caption);
	}
}
