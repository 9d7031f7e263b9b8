package com.torrenex.web.common.selector.editor;

/**
 * Limits the items that a kind of item may be added next to; null for none.
 */
public interface ItemFilter<T> {

	boolean accepts(T item);
}
