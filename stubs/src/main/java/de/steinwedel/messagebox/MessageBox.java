// Stand-in for the MessageBox add-on de.steinwedel.messagebox (not served by Maven Central): a modal window with an icon, the message and one button per ButtonId; a click closes it and tells the listener.
package de.steinwedel.messagebox;

import com.vaadin.server.Resource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class MessageBox implements Serializable {

	private final Window window = new Window();
	private final Map<ButtonId, Button> buttons = new EnumMap<>(ButtonId.class);

	private MessageBox(Resource icon, String caption, String message, MessageBoxListener listener, ButtonId... buttonIds) {
		HorizontalLayout body = new HorizontalLayout();
		body.setSpacing(true);
		body.setWidth("100%");
		if (icon != null) {
			body.addComponent(new Image(null, icon));
		}
		Label label = new Label(message);
		body.addComponent(label);
		body.setExpandRatio(label, 1);
		HorizontalLayout buttonBar = new HorizontalLayout();
		buttonBar.setSpacing(true);
		for (ButtonId buttonId : buttonIds) {
			Button button = new Button(buttonId.caption, event -> {
				window.close();
				listener.buttonClicked(buttonId);
			});
			buttons.put(buttonId, button);
			buttonBar.addComponent(button);
		}
		VerticalLayout layout = new VerticalLayout(body, buttonBar);
		layout.setMargin(true);
		layout.setSpacing(true);
		layout.setComponentAlignment(buttonBar, Alignment.BOTTOM_RIGHT);
		window.setCaption(caption);
		window.setContent(layout);
		window.setWidth("30em");
		window.setModal(true);
		window.setClosable(false);
		window.setResizable(false);
		window.center();
	}

	public static MessageBox showPlain(Resource icon, String caption, String message, MessageBoxListener listener, ButtonId... buttonIds) {
		MessageBox box = new MessageBox(icon, caption, message, listener, buttonIds);
		UI.getCurrent().addWindow(box.window);
		return box;
	}

	public Button getButton(ButtonId buttonId) {
		return buttons.get(buttonId);
	}

	public Window getWindow() {
		return window;
	}
}
