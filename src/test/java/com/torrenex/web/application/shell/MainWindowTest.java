/*
 * Drives the main application shell after an admin login and checks the header popups, the data
 * view's tab sheet, the modal settings panel, browser-history navigation, logout, inbox polling,
 * account renaming and role-dependent menus. enter() stores the window before each test. The
 * private find walks the live component tree, so each lookup sees the state left by the clicks
 * before it. popup and find both start from the stored window, so a test that logs in again must
 * fetch the window anew before looking anything up.
 */
package com.torrenex.web.application.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrenex.web.UiTest;
import com.torrenex.web.application.history.HistoryTarget;
import com.torrenex.web.config.general.GeneralSettingsTab;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.inbox.InboxTab;
import com.torrenex.web.views.inbox.MailIcon;
import com.vaadin.event.UIEvents;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.vaadin.hene.popupbutton.PopupButton;

public class MainWindowTest extends UiTest {

	private MainWindow window;

	@Before
	public void enter() throws Exception {
		app.login("admin", "admin", null);
		app.enterApplication();
		window = app.getMainWindow();
	}

	@Test
	public void headerAndDataViewAfterLogin() {
		assertSame(window, app.getContent());
		assertEquals("Administrator", popup(UserInfoPopup.userDropDownButtonId).getCaption());
		assertTrue(window.getContent() instanceof ViewPanel);
		// The data view needs at least four tabs here, and the inbox test below reads the tab at
		// index 4.
		assertTrue(((ViewPanel) window.getContent()).getTabSheet().getComponentCount() >= 4);
		assertTrue(find(popup(HelpMenu.helpDropDownId).getContent().getPopupComponent(), null, "API Javadoc") != null);
	}

	@Test
	public void settingsPanelIsModalAndGoesBack() {
		click(find(popup(SettingsMenu.settingsDropDownId).getContent().getPopupComponent(), null, "General Settings"));
		assertTrue(window.getContent() instanceof GeneralSettingsTab);
		assertFalse(popup(SettingsMenu.settingsDropDownId).isEnabled());
		assertFalse(popup(UserInfoPopup.userDropDownButtonId).isEnabled());
		((ModalPanel) window.getContent()).modified();
		assertFalse(find(window, ModalPanel.goBackButtonId, null).isVisible());
		click(find(window, ApplyDiscardPanel.applyButtonId, null));
		assertTrue(window.getContent() instanceof ViewPanel);
		assertTrue(popup(SettingsMenu.settingsDropDownId).isEnabled());
	}

	@Test
	public void browserBackSelectsTabOnlyInDataView() {
		TabSheet tabs = ((ViewPanel) window.getContent()).getTabSheet();
		Component first = tabs.getTab(0).getComponent();
		// The third tab is selected first, so the fragment change below has to move the selection
		// to reach the first tab.
		tabs.setSelectedTab(tabs.getTab(2).getComponent());
		// Passing true fires the fragment listeners, as a browser back step would; the window
		// answers by selecting the tab whose history id matches.
		app.getPage().setUriFragment(((HistoryTarget) first).getHistoryTargetId(), true);
		assertSame(first, tabs.getSelectedTab());

		// Outside the data view the same history id is refused and navigateBack returns false.
		app.showView(ViewType.LOG_FILES);
		assertFalse(window.navigateBack(((HistoryTarget) first).getHistoryTargetId()));
	}

	@Test
	public void userMenuShowsAccessLevelAndLogsOut() {
		Component menu = popup(UserInfoPopup.userDropDownButtonId).getContent().getPopupComponent();
		assertTrue(((Label) find(menu, UserInfoPopup.accessLevelLabelId, null)).getValue().endsWith("Admin"));
		click(find(menu, UserInfoPopup.logoutLinkId, null));
		assertNull(app.getUser());
		assertNull(app.getMainWindow());
	}

	@Test
	public void inboxCountFollowsNewItemsWhileTheDashboardIsShown() throws Exception {
		ViewPanel panel = (ViewPanel) window.getContent();
		InboxTab inbox = (InboxTab) panel.getTabSheet().getTab(4).getComponent();
		server.requestThreadDump(server.getConnectedVms().stream().filter(vm -> vm.getDisplayHierarchyPath().equals("standin")).findFirst().get());
		// No browser polls during a test, so every registered poll listener is called by hand to
		// let the inbox pick up the new thread dump.
		for (Object listener : app.getListeners(UIEvents.PollEvent.class)) {
			((UIEvents.PollListener) listener).poll(new UIEvents.PollEvent(app));
		}
		// The dashboard tab stays selected while the inbox tab's icon becomes the one that
		// MailIcon gives for 3.
		assertSame(panel.getTabSheet().getTab(0).getComponent(), panel.getTabSheet().getSelectedTab());
		assertEquals(MailIcon.getIcon(3), panel.getTabSheet().getTab(inbox).getIcon());
	}

	@Test
	public void headerShowsTheNameSavedInAccountSettings() {
		click(find(popup(UserInfoPopup.userDropDownButtonId).getContent().getPopupComponent(), UserInfoPopup.accountLinkId, null));
		// Written fully qualified because this class's own find method shadows a static import of
		// the same name.
		com.torrenex.web.Components.find(TextField.class, "fullName").setValue("Ada Admin");
		com.torrenex.web.Components.find(Button.class, ButtonBox.OK_ID).click();
		assertEquals("Ada Admin", popup(UserInfoPopup.userDropDownButtonId).getCaption());
	}

	@Test
	public void generalSettingsOnlyForAdmins() throws Exception {
		Component menu = popup(SettingsMenu.settingsDropDownId).getContent().getPopupComponent();
		assertTrue(find(menu, null, "General Settings") != null);
		// Logging out drops the main window, so after the second login the field must be refreshed
		// before popup can look anything up.
		app.logout();
		app.login("profiler", "profiler", null);
		app.enterApplication();
		window = app.getMainWindow();
		menu = popup(SettingsMenu.settingsDropDownId).getContent().getPopupComponent();
		assertNull(find(menu, null, "General Settings"));
		assertTrue(find(menu, null, "Recording Settings") != null);
	}

	private PopupButton popup(String id) {
		return (PopupButton) find(window, id, null);
	}

	private static void click(Component button) {
		((Button) button).click();
	}

	/**
	 * Depth-first, pre-order search that matches by id when an id is given and otherwise by
	 * caption, so caption must be non-null whenever id is null. It returns the first match in
	 * child order, or null; for example, a null id with the caption "General Settings" yields the
	 * first component below root that has that caption.
	 */
	private static Component find(Component root, String id, String caption) {
		if (id != null ? id.equals(root.getId()) : caption.equals(root.getCaption())) {
			return root;
		}
		if (root instanceof HasComponents) {
			for (Component child : (HasComponents) root) {
				Component found = find(child, id, caption);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
