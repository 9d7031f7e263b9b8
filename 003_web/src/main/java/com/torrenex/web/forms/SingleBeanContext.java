/*
 * Standalone FormContext with no view behind it: it holds a bean, an item collection and a
 * message, reports no object as contained, and does nothing on OK or Cancel.
 */
package com.torrenex.web.forms;

import com.torrenex.agent.config.base.Bean;

import java.util.Collection;
import java.util.Collections;

public class SingleBeanContext<T extends Bean> implements FormContext<T> {

	private T bean;

	private Collection<T> items;

	private FormMessage state;

	public SingleBeanContext(T bean, FormMessage state) {
		// The short constructor uses an immutable one-element set holding just the bean as the
		// item collection.
		this(bean, Collections.singleton(bean), state);
	}

	public SingleBeanContext(T bean, Collection<T> items, FormMessage state) {
		this.bean = bean;
		this.items = items;
		this.state = state;
	}

	@Override
	public T getBean() {
		return bean;
	}

	@Override
	public FormMessage getState() {
		return state;
	}

	@Override
	public Collection<T> getItems() {
		return items;
	}

	@Override
	public boolean contains(T object) {
		return false;
	}

	@Override
	public void onOk() {
	}

	@Override
	public void onCancel() {
	}

}
