package com.torrenex.web.common.selector.editor;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.support.ItemContainer;

import java.util.function.Function;

/**
 * Edits the part of an item that the function picks, e.g. the telemetry of a tree node, with a
 * form for that part.
 */
public class FormItemEditor<T extends Bean> implements ItemEditor<T> {

	private final Selector<?> form;
	private final SerializableFunction<T> part;

	public interface SerializableFunction<T> extends Function<T, Object>, java.io.Serializable {
	}

	public FormItemEditor(Selector<?> form, SerializableFunction<T> part) {
		this.form = form;
		this.part = part;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ItemContainer<?> getForm() {
		form.setPart(item -> part.apply((T) item));
		return form;
	}
}
