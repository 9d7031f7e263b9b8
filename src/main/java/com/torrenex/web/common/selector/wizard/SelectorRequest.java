package com.torrenex.web.common.selector.wizard;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.form.FormModel;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.editor.SelectorMode;

import java.io.Serializable;

/**
 * What a wizard page edits: its bean, which may be a part of the item that the wizard creates or
 * edits (the root), whether the item is new, and the selector that holds the items.
 */
public class SelectorRequest<T> implements FormModel, Serializable {

	private final T bean;
	private final Bean root;
	private final SelectorEvents.SelectionAction action;
	private final SelectorMode selector;

	public SelectorRequest(T bean, Bean root, SelectorEvents.SelectionAction action, SelectorMode selector) {
		this.bean = bean;
		this.root = root;
		this.action = action;
		this.selector = selector;
	}

	public T getBean() {
		return bean;
	}

	public T getItem() {
		return bean;
	}

	public T getGroup() {
		return bean;
	}

	/**
	 * The item that the wizard creates or edits.
	 */
	public Bean getRoot() {
		return root;
	}

	public SelectorEvents.SelectionAction getAction() {
		return action;
	}

	public SelectorMode getSelector() {
		return selector;
	}

	/**
	 * The request for a part of this request's bean.
	 */
	public <U> SelectorRequest<U> map(U part) {
		return new SelectorRequest<>(part, root, action, selector);
	}
}
