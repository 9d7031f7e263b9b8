package com.torrenex.web.common.widgets;

import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;

/**
 * Shows one component at a time, in the full space it is given.
 */
public class ContentSwitcher<T extends Component> extends CustomComponent {

	private T current;

	public ContentSwitcher() {
		setSizeFull();
	}

	public void show(T component) {
		current = component;
		setCompositionRoot(component);
	}

	public T getCurrent() {
		return current;
	}
}
