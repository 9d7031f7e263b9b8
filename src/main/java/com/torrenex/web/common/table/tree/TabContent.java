package com.torrenex.web.common.table.tree;

import com.vaadin.ui.VerticalLayout;

/**
 * A tab that holds a tree table and fills it with its loader whenever the tab is shown.
 */
@SuppressWarnings("serial")
public class TabContent extends VerticalLayout {

	private ItemAction content;
	private Runnable loader;

	public static TabContent create(ItemAction content, boolean fullSize, Runnable loader) {
		return new TabContent(content, fullSize, loader);
	}

	private TabContent(ItemAction content, boolean fullSize, Runnable loader) {
		this.content = content;
		this.loader = loader;
		addComponent(content);
		if (fullSize) {
			setSizeFull();
			setExpandRatio(content, 1f);
		}
	}

	public ItemAction getContent() {
		return content;
	}

	@Override
	public void attach() {
		super.attach();
		loader.run();
	}
}
