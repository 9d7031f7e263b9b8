// Stand-in for the SizeReporter add-on com.ejt.vaadin.sizereporter (not served by Maven Central): reports the size a component was given in pixels (-1 where not in pixels), to listeners each time the component is attached.
package com.ejt.vaadin.sizereporter;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SizeReporter implements Serializable {

	private final AbstractComponent component;
	private final List<ComponentResizeListener> listeners = new ArrayList<>();

	public SizeReporter(AbstractComponent component) {
		this.component = component;
		component.addAttachListener(event -> {
			ComponentResizeEvent resize = new ComponentResizeEvent(component, pixels(component.getWidth(), component.getWidthUnits()), getHeight());
			for (ComponentResizeListener listener : listeners) {
				listener.sizeChanged(resize);
			}
		});
	}

	public void addResizeListener(ComponentResizeListener listener) {
		listeners.add(listener);
	}

	public int getHeight() {
		return pixels(component.getHeight(), component.getHeightUnits());
	}

	private static int pixels(float size, Sizeable.Unit unit) {
		return unit == Sizeable.Unit.PIXELS ? Math.round(size) : -1;
	}
}
