package com.torrenex.web.common;

import com.torrenex.web.helpers.UiUtils;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import de.steinwedel.messagebox.ButtonId;
import de.steinwedel.messagebox.MessageBox;
import de.steinwedel.messagebox.MessageBoxListener;

import java.io.Serializable;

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
