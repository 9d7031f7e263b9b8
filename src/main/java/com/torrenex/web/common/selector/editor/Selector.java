package com.torrenex.web.common.selector.editor;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.support.SimpleItemContainer;
import com.torrenex.web.common.widgets.EnumOptions;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The editor form of a selector's item, as the item's screens write it.
 */
public abstract class Selector<T extends Bean> extends SimpleItemContainer<T> {

	private Function<Object, Object> part;

	public T getUser() {
		return getBean();
	}

	/**
	 * Makes the form edit a part of the edited item, e.g. the telemetry that a tree node holds.
	 */
	public void setPart(Function<Object, Object> part) {
		this.part = part;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getBean() {
		return part == null ? super.getBean() : (T) part.apply(super.getBean());
	}

	public T getEditedItem() {
		return getBean();
	}

	/**
	 * The selector as the form sees it: with a part, its items are the parts of the items of the
	 * edited item's kind.
	 */
	public SelectorMode getOwner() {
		if (part == null) {
			return getSelectorMode();
		}
		Object edited = super.getBean();
		List<Object> parts = ((List<?>) getSelectorMode().getBeanList()).stream().filter(item -> item.getClass() == edited.getClass()).map(part).collect(Collectors.toList());
		return () -> parts;
	}

	@Override
	protected void addFields() {
		initFields();
	}

	protected void initFields() {
	}

	public String getFormWidth() {
		return null;
	}

	@Override
	public String getPreferredWidth() {
		return getFormWidth();
	}

	protected static <E extends Enum<E>> EnumOptions<E> createEnumSelect(String caption, Class<E> enumClass) {
		return createEnumField(caption, enumClass);
	}
}
