package com.torrenex.web.common.widgets;

import com.torrenex.web.components.CaptionSelect;

import java.util.Collection;

/**
 * A drop-down of the given items that never allows an empty selection.
 */
public class ItemSelect<E> extends CaptionSelect<E> {

	public ItemSelect(String caption, Collection<E> items) {
		super(caption, items);
	}

	public static <E> ItemSelect<E> of(Collection<E> items) {
		return new ItemSelect<>(null, items);
	}
}
