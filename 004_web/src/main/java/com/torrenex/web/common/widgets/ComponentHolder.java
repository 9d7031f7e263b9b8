/*
 * Holds one component of type T as the root of a full-size CustomComponent, with typed access to
 * set and read it.
 */
package com.torrenex.web.common.widgets;

import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;

public class ComponentHolder<T extends Component> extends CustomComponent {
	public ComponentHolder() {
		setSizeFull();
	}
	public void setContent(T content) {
		setCompositionRoot(content);
	}
	@SuppressWarnings("unchecked")
	public T getContent() {
		return (T) getCompositionRoot();
	}
}
