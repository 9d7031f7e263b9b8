package com.torrenex.web.common.selector.extra;

/**
 * A further page of the editor of a selector's item.
 */
public interface ExtraItem<T> {
}
