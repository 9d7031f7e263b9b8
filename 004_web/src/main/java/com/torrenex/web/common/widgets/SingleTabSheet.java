/*
 * Shows one component of type T in a tab sheet with hidden tabs, keeping an empty placeholder tab
 * at index 0 and the content at index 1.
 */
package com.torrenex.web.common.widgets;

import com.torrenex.vaadin.CustomTabSheet;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;

public class SingleTabSheet<T extends Component> extends CustomTabSheet {
	public SingleTabSheet() {
		setSizeFull();
		setTabsVisible(false);
		addTab(new CustomComponent());
	}
	public void setContent(T content) {
		setContent(content, true);
	}
	public void setContent(T content, boolean select) {
		// Any previous content tab is removed first, so at most one content tab follows the
		// placeholder.
		if (getComponentCount() > 1) {
			removeTab(getTab(1));
		}
		addTab(content);
		if (select) {
			setSelectedTab(0);
			loadTabSheet(content);
			
		} else {
			setSelectedTab(content);
		}
	}
	@SuppressWarnings("unchecked")
	public T getContent() {
		if (getComponentCount() > 1) {
			return (T) getTab(1).getComponent();
		}
		return null;
	}
}
