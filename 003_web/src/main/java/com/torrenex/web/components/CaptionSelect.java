/*
 * Typed native select that never allows an empty selection and preselects the first item it holds.
 * Captions come from an optional map set through setCaptions; an item missing from the map, or any
 * item while no map is set, falls back to the select's default caption.
 */
package com.torrenex.web.components;

import com.vaadin.ui.NativeSelect;

import java.util.Collection;
import java.util.Map;

public class CaptionSelect<E> extends NativeSelect {
	private Map<E, String> captions;

	public static <E> CaptionSelect<E> ofItems(Collection<E> items) {
		return new CaptionSelect<E>(null, items);
	}

	public static <E> CaptionSelect<E> ofCaptionedItems(String caption, Collection<E> items) {
		return new CaptionSelect<E>(caption, items);
	}

	public CaptionSelect(String caption, Collection<E> items) {
		super(caption, items);
		setCaption(caption);
		setNullSelectionAllowed(false);
		Collection<E> itemIds = (Collection<E>) getItemIds();
		// With no items there is no first item to pick, so the value stays null.
		if (itemIds.isEmpty()) {
			setValue(null);
		}
		else {
			setValue(itemIds.iterator().next());
		}
	}

	public void setCaptions(Map<E, String> captions) {
		this.captions = captions;
	}

	@Override
	public E getValue() {
		return (E) (super.getValue());
	}

	/**
	 * Public override, so code outside the select can fire the item-set change event.
	 */
	@Override
	public void fireItemSetChange() {
		super.fireItemSetChange();
	}

	@Override
	public String getItemCaption(Object itemid) {
		if (captions != null) {
			String caption = captions.get(itemid);
			if (caption != null)
				return caption;
		}
		return super.getItemCaption(itemid);
	}
}
