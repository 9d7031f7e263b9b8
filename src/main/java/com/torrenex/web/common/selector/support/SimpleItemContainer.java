package com.torrenex.web.common.selector.support;

import com.torrenex.agent.config.base.Bean;

/**
 * The editor form of a selector that has one kind of item.
 */
public abstract class SimpleItemContainer<T extends Bean> extends ItemContainer<T> {
}
