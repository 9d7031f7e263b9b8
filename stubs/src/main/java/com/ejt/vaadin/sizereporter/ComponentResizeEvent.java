// Stand-in for the SizeReporter add-on com.ejt.vaadin.sizereporter (not served by Maven Central): a component's width and height in pixels, -1 where not known.
package com.ejt.vaadin.sizereporter;

import com.vaadin.ui.Component;

public class ComponentResizeEvent extends Component.Event {

	private final int width;
	private final int height;

	ComponentResizeEvent(Component source, int width, int height) {
		super(source);
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
