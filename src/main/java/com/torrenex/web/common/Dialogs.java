package com.torrenex.web.common;

import com.torrenex.agent.policy.model.TransactionPolicyType;
import com.torrenex.web.helpers.UiUtils;
import com.vaadin.server.Page;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Button;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import de.steinwedel.messagebox.ButtonId;
import de.steinwedel.messagebox.MessageBox;
import de.steinwedel.messagebox.MessageBoxListener;

import java.io.Serializable;
import java.util.List;
import com.vaadin.server.Resource;

/**
 * Helpers for dialogs, messages and layouts (UiUtils under the name that part 004 uses).
 */
public class Dialogs extends UiUtils {

	/**
	 * Told of the button that the user chose in a dialog, by its index: 0 is the first.
	 */
	public interface ChoiceListener extends Serializable {
		void choiceMade(int choice);
	}

	/**
	 * Asks for confirmation; the listener is called with 0 when the user proceeds, and not at all
	 * when the user cancels.
	 */
	public static void confirm(String caption, String message, String okText, String cancelText, ChoiceListener listener) {
		showConfirm(caption, message, okText, cancelText, button -> {
			if (button == ButtonId.OK) {
				listener.choiceMade(0);
			}
		});
	}

	/**
	 * Shows a message with details below it, e.g. a stack trace.
	 */
	public static void showMessage(String caption, String message, String details, String okText, MessageBoxListener listener) {
		MessageBoxListener onClose = listener != null ? listener : button -> { };
		MessageBox.showPlain(null, caption, message + "\n\n" + details, onClose, ButtonId.OK).getButton(ButtonId.OK).setCaption(okText);
	}

	public static void add(Component component, AbstractOrderedLayout layout) {
		addToLayout(component, layout);
	}

	/**
	 * Adds the component, centred vertically.
	 */
	public static void addToLayout(Component component, AbstractOrderedLayout layout) {
		layout.addComponent(component);
		layout.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
	}

	/**
	 * The dialog (or other container) of the given type that holds the component.
	 */
	public static <T extends HasComponents> T openDialog(Component component, Class<T> type) {
		return findAncestor(component, type);
	}

	/**
	 * The width of a dialog that adds an item, in percent of the browser window.
	 */
	public static String addLabel(int widthPercent) {
		return browserWidthPx(widthPercent);
	}

	/**
	 * The height of a dialog that edits items, in percent of the browser window.
	 */
	public static String deleteLabel(int heightPercent) {
		return browserHeightPx(heightPercent);
	}

	public static void showConfirmation(String caption, String message, String okText, String cancelText, ChoiceListener listener) {
		confirm(caption, message, okText, cancelText, listener);
	}

	/**
	 * A width of the given percentage of the browser window.
	 */
	public static String width(int percent) {
		return browserWidthPx(percent);
	}

	public static String height(int percent) {
		return browserHeightPx(percent);
	}

	public static void addTo(Component component, AbstractOrderedLayout layout) {
		addToLayout(component, layout);
	}

	public static void showInfo(String html) {
		Notification notification = new Notification("Information", html, Notification.Type.HUMANIZED_MESSAGE, true);
		notification.show(Page.getCurrent());
	}

	/**
	 * The style name part of a policy type, e.g. "very-slow".
	 */
	public static String styleName(TransactionPolicyType policyType) {
		return policyType.name().toLowerCase().replace('_', '-');
	}

	/**
	 * The nearest ancestor of the component that is of the type, null if none is.
	 */
	public static <T> T findInHierarchy(Component component, Class<T> type) {
		return findAncestorCast(component, type);
	}

	/**
	 * The label in a layout of its own, so that it keeps its size at the top of a row.
	 */
	public static Component wrap(Label label) {
		VerticalLayout layout = new VerticalLayout(label);
		layout.setSizeUndefined();
		return layout;
	}

	/**
	 * Shows a message; the details, if any, below it.
	 */
	public static void showMessage(String message, String details) {
		MessageBox.showPlain(null, "Information", details == null ? message : message + "\n\n" + details, button -> { }, ButtonId.OK);
	}

	public static void showError(SecurityException exception) {
		showException(exception);
	}

	public static void showSecurityError(SecurityException exception) {
		showException(exception);
	}

	/**
	 * Asks the user to choose one of the options, each a button; the listener gets the index of the
	 * chosen one.
	 */
	public static void showChoice(String caption, String message, List<String> options, ChoiceListener listener) {
		Window window = new Window(caption);
		HorizontalLayout buttons = new HorizontalLayout();
		buttons.setSpacing(true);
		for (int i = 0; i < options.size(); i++) {
			int choice = i;
			buttons.addComponent(new Button(options.get(i), event -> {
				window.close();
				listener.choiceMade(choice);
			}));
		}
		VerticalLayout layout = new VerticalLayout(new Label(message), buttons);
		layout.setMargin(true);
		layout.setSpacing(true);
		layout.setComponentAlignment(buttons, Alignment.BOTTOM_RIGHT);
		window.setContent(layout);
		window.setWidth("30em");
		window.setModal(true);
		window.center();
		UI.getCurrent().addWindow(window);
	}

	/**
	 * A button that shows the icon, with the caption as its tooltip.
	 */
	public static Button createButton(String caption, Resource icon, String styleName, String id) {
		Button button = new Button(null, icon);
		button.setDescription(caption);
		button.addStyleName(styleName);
		button.setId(id);
		return button;
	}

	public static <T extends Component> T prepare(T component) {
		return sizeUndefined(component);
	}

	/**
	 * Sets the value of a field, also of a read-only one.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setFieldValue(com.vaadin.ui.Field field, Object value) {
		boolean readOnly = field.isReadOnly();
		field.setReadOnly(false);
		field.setValue(value);
		field.setReadOnly(readOnly);
	}

	/**
	 * Sets up a tree or tree table for choosing one of its rows.
	 */
	public static void configureTree(com.vaadin.ui.Table tree) {
		tree.setSelectable(true);
		tree.setImmediate(true);
		tree.setNullSelectionAllowed(true);
	}

	public static void addMiddleAligned(Component component, AbstractOrderedLayout layout) {
		addToLayout(component, layout);
	}

	public static String percentOfScreenWidth(int percent) {
		return browserWidthPx(percent);
	}

	public static String percentOfScreenHeight(int percent) {
		return browserHeightPx(percent);
	}

	/**
	 * Shows a message (HTML) with the details below it, e.g. the text of an exception; without
	 * details, the message alone. The listener, if any, is told when the user closes it.
	 */
	public static void showDetailsDialog(String caption, String message, String details, String okText, MessageBoxListener listener) {
		Window window = new Window(caption);
		VerticalLayout layout = new VerticalLayout(new Label(message, ContentMode.HTML));
		if (details != null) {
			layout.addComponent(new Label(details, ContentMode.PREFORMATTED));
		}
		Button ok = new Button(okText, event -> {
			window.close();
			if (listener != null) {
				listener.buttonClicked(ButtonId.OK);
			}
		});
		layout.addComponent(ok);
		layout.setComponentAlignment(ok, Alignment.BOTTOM_RIGHT);
		layout.setMargin(true);
		layout.setSpacing(true);
		window.setContent(layout);
		window.setWidth("40em");
		window.setModal(true);
		window.center();
		UI.getCurrent().addWindow(window);
	}

	public static String relativeWidth(int percent) {
		return browserWidthPx(percent);
	}

	public static String relativeHeight(int percent) {
		return browserHeightPx(percent);
	}
}
