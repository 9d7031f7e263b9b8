package com.torrenex.web.common.selector.editor;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.support.SimpleItemContainer;

/**
 * The editor form of a selector's item, as the item's screens write it.
 */
public abstract class Selector<T extends Bean> extends SimpleItemContainer<T> {

	public T getUser() {
		return getBean();
	}
}
