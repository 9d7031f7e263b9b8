/*
 * Tests adding, editing and removing users in the general settings and the checks on the user
 * form. The before-method logs in as admin and finds the user selector; addUser fills the user
 * form, picks the group "Production" and confirms. Edits only reach the server when the apply
 * button is pressed, and the tests read the result back through the server.
 */
package com.torrenex.web.config.user;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.torrenex.common.util.PasswordUtil;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.user.User;
import com.torrenex.web.UiTest;
import com.torrenex.web.application.shell.ApplyDiscardPanel;
import com.torrenex.web.common.selector.AbstractSelector;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.common.widgets.FormErrorLabel;
import com.torrenex.web.config.general.GeneralSettingsTab;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.ui.Button;
import com.vaadin.ui.Field;
import com.vaadin.ui.Table;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class UserSelectorTest extends UiTest {

	/**
	 * Found anew before each test, so each test starts from its own logged-in view.
	 */
	private UserSelector selector;

	@Before
	public void openUsers() throws Exception {
		app.login("admin", "admin", null);
		app.setContent(new GeneralSettingsTab());
		selector = find(UserSelector.class, UserSelector.USER_SELECTOR_NAME);
	}

	@SuppressWarnings("unchecked")
	private static void set(String id, Object value) {
		find(Field.class, id).setValue(value);
	}

	/**
	 * When the form refuses the input its error label shows and the form stays open for further
	 * input.
	 */
	private void addUser(String login, String password) {
		find(selector, Button.class, AbstractSelector.ADD_ACTION_ID).click();
		set("loginName", login);
		set("email", login + "@example.com");
		set("password", password);
		set("confirmPassword", password);
		// The associated group chooser opens a tree of groups in a new window.
		find(find(AssociatedGroupSelector.class, AssociatedGroupSelector.SELECTOR_NAME), Button.class, AbstractSelector.ADD_ACTION_ID).click();
		ItemContainer tree = find(lastWindow(), ItemContainer.class, null);
		// Group rows are MethodItems compared by name, so a fresh item with only the name finds
		// the "Production" row.
		tree.setValue(Collections.singleton(tree.getItemIds().stream().filter(new MethodItem("Production", null)::equals).findFirst().get()));
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
		// The first OK closes the group chooser, the second the user form.
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
	}

	private void select(String login) {
		((Table) selector.getComponent()).setValue(Collections.singleton(selector.getBeanList().stream().filter(u -> login.equals(((User) u).getLoginName())).findFirst().get()));
	}

	private User serverUser(String login) throws Exception {
		// Null when the server has no user with that login, as after a removal that was applied.
		return server.getUsers().stream().filter(u -> u.getLoginName().equals(login)).findFirst().orElse(null);
	}

	@Test
	public void addsEditsAndRemovesUsers() throws Exception {
		addUser("carol", "secret1");
		select("profiler");
		find(selector, Button.class, AbstractSelector.REMOVE_ACTION_ID).click();
		select("newbie");
		find(selector, Button.class, AbstractSelector.EDIT_ACTION_ID).click();
		set("fullName", "New Bie");
		find(Button.class, ButtonBox.OK_ID).click();
		// Apply sends the added, removed and edited users to the server in one step.
		find(Button.class, ApplyDiscardPanel.applyButtonId).click();

		User carol = serverUser("carol");
		// The stored hash accepts the password, yet hashing it anew gives a different value, so
		// the hash isn't plainly derived from the password alone.
		assertTrue(PasswordUtil.checkPassword("secret1", carol.getPasswordHash()));
		assertNotEquals(PasswordUtil.hashPassword("secret1"), carol.getPasswordHash());
		// A new user gets the viewer access level when the form sets none.
		assertEquals(AccessLevel.VIEWER, carol.getAccessLevel());
		// The empty name comes first, before the chosen group.
		assertEquals(Arrays.asList("", "Production"), carol.getGroupNames());
		assertEquals(null, serverUser("profiler"));
		assertEquals("New Bie", serverUser("newbie").getFullName());
	}

	@Test
	public void refusesTakenLoginAndShortPassword() throws Exception {
		// "profiler" already exists, so the form must refuse this login.
		addUser("profiler", "secret1");
		assertEquals("User name is already taken", find(lastWindow(), FormErrorLabel.class, null).getValue());
		set("loginName", "dave");
		set("password", "abc");
		set("confirmPassword", "abc");
		find(Button.class, ButtonBox.OK_ID).click();
		// "abc" has 3 characters, under the minimum of 5.
		assertEquals("Passwords must be at least 5 characters long", find(lastWindow(), FormErrorLabel.class, null).getValue());
	}

	@Test
	public void cannotRemoveSelf() {
		select("admin");
		// The logged-in admin can't remove their own account.
		assertFalse(find(selector, Button.class, AbstractSelector.REMOVE_ACTION_ID).isEnabled());
	}
}
