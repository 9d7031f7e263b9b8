/*
 * Full-size custom component whose content component of type T is its composition root; getContent
 * casts the root back to T.
 */
package com.torrenex.web.components;

import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;

public class WrapperComponent<T extends Component> extends CustomComponent {

	public WrapperComponent() {
		setSizeFull();
	}

	public void setContent(T component) {
		setCompositionRoot(component);
	}

	public T getContent() {
		return (T) getCompositionRoot();
	}

}
