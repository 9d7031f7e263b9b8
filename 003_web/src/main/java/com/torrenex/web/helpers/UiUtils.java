/*
 * Static helpers for the Vaadin UI: walking up the parent chain, finding the first component to
 * focus, sizing in pixels from the browser window, JSON through one shared Gson, and notifications
 * and confirm dialogs. Confirm dialogs are built on MessageBox, with their button captions
 * replaced, icons removed and Escape bound to the Cancel button. Error notifications are routed
 * through AppContext.runInUi, and AppContext decides whether they appear as errors or warnings.
 */
package com.torrenex.web.helpers;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torrenex.web.AppContext;
import com.vaadin.data.Property;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutListener;
import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import de.steinwedel.messagebox.ButtonId;
import de.steinwedel.messagebox.MessageBox;
import de.steinwedel.messagebox.MessageBoxListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.vaadin.hene.popupbutton.PopupButton;

public class UiUtils {

	public static final String THEME_PATH = "/VAADIN/themes/torrenex/";
	private static final Resource CONFIRM_ICON = new ThemeResource("icons/confirm_48.png");
	/**
	 * One Gson with default settings serves every toJson and fromJson call.
	 */
	private static Gson gson = new GsonBuilder().create();

	/**
	 * Checks the child itself first, then each parent up to the root, and returns null if none
	 * matches. The bound on T limits this to container types, while findAncestorCast below accepts
	 * any type, such as an interface.
	 */
	public static <T extends HasComponents> T findAncestor(Component child, Class<T> ancestorClass) {
		Component parent = child;
		while (parent != null) {
			Class<?> type = parent.getClass();
			// isAssignableFrom also matches subclasses, so asking for a base class returns the
			// nearest component of any subtype.
			if (ancestorClass.isAssignableFrom(type)) {
				return ancestorClass.cast(parent);
			}
			parent = parent.getParent();
		}
		return null;
	}

	public static <T> T findAncestorCast(Component child, Class<T> ancestorClass) {
		Component parent = child;
		while (parent != null) {
			Class<?> type = parent.getClass();
			if (ancestorClass.isAssignableFrom(type)) {
				return ancestorClass.cast(parent);
			}
			parent = parent.getParent();
		}
		return null;
	}

	/**
	 * Returns the component so it can be sized inline while being added.
	 */
	public static <T extends Component> T sizeUndefined(T component) {
		component.setSizeUndefined();
		return component;
	}

	/**
	 * Closes the popup of the nearest PopupButton in the trigger's parent chain; does nothing if
	 * there is none.
	 */
	public static void hidePopup(Component triggerComponent) {
		PopupButton popupButton = findAncestor(triggerComponent, PopupButton.class);
		if (popupButton != null) {
			popupButton.setPopupVisible(false);
		}
	}

	public static void addLabelRow(Label label, HorizontalLayout layout) {
		// An undefined size lets the label shrink to its text instead of filling its slot, so the
		// alignment has an effect.
		layout.addComponent(sizeUndefined(label));
		layout.setComponentAlignment(label, Alignment.MIDDLE_LEFT);
	}

	public static void addCentered(Component component, HorizontalLayout layout) {
		layout.addComponent(component);
		// Centers the component vertically and keeps it at the left of its slot.
		layout.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
	}

	/**
	 * Depth-first in container order: focuses the first component that is a FocusTarget or a
	 * writable Field, searching a nested container fully before its next sibling. Returns whether
	 * anything got focus.
	 */
	public static boolean focusFirst(HasComponents container) {
		for (Iterator<Component> ii = container.iterator(); ii.hasNext();) {
			Component component = ii.next();
			if (isFocusable(component)) {
				((Component.Focusable) component).focus();
				return true;
			}
			else if ((component instanceof HasComponents) && focusFirst((HasComponents) component)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isFocusable(Component component) {
		if (component instanceof FocusTarget) {
			return true;
		}
		// Read-only fields are skipped so focus lands on something the user can edit.
		if (component instanceof Field) {
			return !component.isReadOnly();
		}
		return false;
	}

	/**
	 * Same walk as focusFirst, but any Focusable qualifies, including read-only fields and
	 * buttons.
	 */
	public static boolean focusFirstFocusable(HasComponents container) {
		for (Iterator<Component> ii = container.iterator(); ii.hasNext();) {
			Component component = ii.next();
			if (component instanceof Component.Focusable) {
				((Component.Focusable) component).focus();
				return true;
			}
			else if ((component instanceof HasComponents) && focusFirstFocusable((HasComponents) component)) {
				return true;
			}
		}
		return false;
	}

	public static void setPropertyValue(Property property, Object value) {
		property.setValue(value);
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}

	public static <T> T fromJson(String json, Class<T> targetClass) {
		return gson.fromJson(json, targetClass);
	}

	public static String browserWidthPx(int widthPercent) {
		// Needs a current Page, so it must run while a UI request or UI access is in progress.
		return percentToPx(widthPercent, Page.getCurrent().getBrowserWindowWidth());
	}

	public static String browserHeightPx(int heightPercent) {
		return percentToPx(heightPercent, Page.getCurrent().getBrowserWindowHeight());
	}

	protected static String percentToPx(int percentage, int total) {
		// Rounds to the nearest pixel, e.g. 33 percent of a 1000 px window gives 330px, and 15
		// percent of 1366 gives 204.9, so 205px.
		int px = Math.round(total * 0.01F * percentage);
		return px + "px";
	}

	/**
	 * The OK and Cancel captions are replaced and their default icons removed, so each shows only
	 * the given text.
	 */
	public static void showConfirm(String caption, String messageText, String okText, String cancelText, MessageBoxListener listener) {
		MessageBox mb = MessageBox.showPlain(CONFIRM_ICON, caption, messageText, listener, ButtonId.OK, ButtonId.CANCEL);
		Button okButton = mb.getButton(ButtonId.OK);
		okButton.setIcon(null);
		okButton.setCaption(okText);
		Button cancelButton = mb.getButton(ButtonId.CANCEL);
		cancelButton.setCaption(cancelText);
		cancelButton.setIcon(null);
		bindCancelKey(mb);
	}

	/**
	 * The LinkedHashMap's insertion order sets the order in which the buttons are created, and
	 * each value becomes its button's caption; Escape only works if CANCEL is among the keys.
	 */
	public static void showConfirmButtons(String caption, String messageText, LinkedHashMap<ButtonId, String> buttons, MessageBoxListener listener) {
		Set<ButtonId> buttonIds = buttons.keySet();
		MessageBox mb = MessageBox.showPlain(CONFIRM_ICON, caption, messageText, listener, buttonIds.toArray(new ButtonId[buttonIds.size()]));
		for (Map.Entry<ButtonId, String> entry : buttons.entrySet()) {
			Button button = mb.getButton(entry.getKey());
			button.setIcon(null);
			button.setCaption(entry.getValue());
		}
		bindCancelKey(mb);
	}

	private static void bindCancelKey(final MessageBox mb) {
		Window w = mb.getWindow();
		// Focusing the window first lets its Escape shortcut fire without the user clicking into
		// it.
		w.focus();
		w.addAction(new ShortcutListener("Cancel", ShortcutAction.KeyCode.ESCAPE, null) {
			@Override
			public void handleAction(Object sender, Object target) {
				Button button = mb.getButton(ButtonId.CANCEL);
				// A dialog without a CANCEL button ignores Escape.
				if (button != null) {
					button.click();
				}
			}
		});
	}

	public static void showNotification(String caption, String description, Notification.Type type) {
		// The final true allows HTML in the caption and description.
		new Notification(caption, description, type, true).show(Page.getCurrent());
	}

	public static void showWarning(String msg) {
		Notification notification = new Notification(msg, Notification.Type.WARNING_MESSAGE);
		notification.setHtmlContentAllowed(true);
		// A delay of -1 keeps the warning on screen until the user clicks it.
		notification.setDelayMsec(-1);
		notification.show(Page.getCurrent());
	}

	public static void showErrorOrWarning(final String caption, final String description) {
		AppContext.getInstance().runInUi(new Runnable() {
			@Override
			public void run() {
				Notification.Type type;
				type = (AppContext.getInstance().showsErrorsAsWarnings()) ? Notification.Type.WARNING_MESSAGE : Notification.Type.ERROR_MESSAGE;
				Notification.show(caption, description, type);
			}
		});
	}

	public static void showException(SecurityException exception) {
		// Only the message is shown, as the caption, with no description.
		showErrorOrWarning(exception.getMessage(), null);
	}

	/**
	 * Walks the UI's windows in reverse of their listed order and returns the first visible modal
	 * one whose class is a subclass of Window, skipping plain Window instances; returns null if
	 * none matches.
	 */
	public static Window findActiveModal() {
		List<Window> windows = Lists.reverse(Lists.newArrayList(UI.getCurrent().getWindows()));
		for (Window window : windows) {
			if (window.isModal() && window.isVisible() && !window.getClass().equals(Window.class)) {
				return window;
			}
		}
		return null;
	}
}
