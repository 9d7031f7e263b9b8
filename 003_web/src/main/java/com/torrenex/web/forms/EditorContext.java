/*
 * FormContext backed by a live CrudView. Items and containment come from the view's contents and
 * selection, and the form's OK and Cancel push the bean back into the view in the stored mode.
 */
package com.torrenex.web.forms;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;

import java.util.Collection;

public class EditorContext<T extends Bean> implements FormContext<T> {

	private T bean;

	private CrudView<T> view;

	private FormMessage state;

	public EditorContext(T bean, CrudView<T> view, FormMessage state) {
		this.bean = bean;
		this.view = view;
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
		return view.getAllItems();
	}

	@Override
	public boolean contains(T object) {
		return view.isSelected(object);
	}

	@Override
	public void onOk() {
		// The finally block runs toBean even when saveBean throws, so that step happens whether or
		// not saving succeeds.
		try {
			view.saveBean(bean, state.getMode());
		} finally {
			view.toBean(bean);
		}
	}

	@Override
	public void onCancel() {
		view.focus();
		view.showBean(bean, state.getMode());
	}

	public CrudView<T> getView() {
		return view;
	}
}
