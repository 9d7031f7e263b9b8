// Stand-in for the PopupExtension add-on com.github.wolfie.popupextension (not served by Maven Central): shows its content in a small window on its owner's page, centred for a middle-centre anchor and direction, else at the offset, and hides it again.
package com.github.wolfie.popupextension;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.io.Serializable;

public class PopupExtension implements Serializable {

	private final Component owner;
	private final Window window = new Window();
	private Alignment anchor = Alignment.MIDDLE_CENTER;
	private Alignment direction = Alignment.MIDDLE_CENTER;
	private int offsetX;
	private int offsetY;

	private PopupExtension(Component owner) {
		this.owner = owner;
		window.setResizable(false);
		window.setDraggable(false);
		window.addStyleName("popup-extension");
	}

	public static PopupExtension extend(Component owner) {
		return new PopupExtension(owner);
	}

	public void closeOnOutsideMouseClick(boolean close) {
		window.setClosable(close);
	}

	public void setAnchor(Alignment anchor) {
		this.anchor = anchor;
	}

	public void setDirection(Alignment direction) {
		this.direction = direction;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void setContent(Component content) {
		window.setContent(content);
	}

	public boolean isOpen() {
		return window.getUI() != null;
	}

	public void open() {
		if (anchor.equals(Alignment.MIDDLE_CENTER) && direction.equals(Alignment.MIDDLE_CENTER)) {
			window.center();
		} else {
			window.setPositionX(offsetX);
			window.setPositionY(offsetY);
		}
		owner.getUI().addWindow(window);
	}

	public void close() {
		window.close();
	}
}
