package com.torrenex.web.common.selector;

import com.torrenex.agent.config.base.Bean;
import com.vaadin.data.util.BeanItemContainer;

/**
 * The container of a selector's beans, each bean being its own item id.
 */
public class TreeContainer<T extends Bean> extends BeanItemContainer<T> {

	public TreeContainer(Class<? super T> type) {
		super(type);
	}

	/**
	 * Shows the changed properties of the item.
	 */
	public void update(T item) {
		fireItemSetChange();
	}
}
