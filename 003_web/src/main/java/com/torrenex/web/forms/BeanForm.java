/*
 * Abstract form whose context is a FormContext. The context's bean is wrapped in a BeanItem for
 * field binding, and the context's FormMessage supplies the CRUD mode.
 */
package com.torrenex.web.forms;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.form.AbstractForm;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;

public abstract class BeanForm<T extends Bean> extends AbstractForm<FormContext<T>> {

	protected BeanForm() {
		super();
	}

	@SuppressWarnings("unchecked")
	protected T getTargetLayout() {
		return getContext().getBean();
	}

	@Override
	protected Item createItem() {
		return new BeanItem<T>(getTargetLayout());
	}

	protected CrudView.Mode getMode() {
		return getContext().getState().getMode();
	}

	// null keeps the dialog's default width
	public String getPreferredWidth() {
		return null;
	}

	/**
	 * True only when the context reports its own bean as contained; with SingleBeanContext this is
	 * always false, with EditorContext it follows the view's selection.
	 */
	protected boolean canEdit() {
		FormContext<T> context = getContext();
		return context.contains(context.getBean());
	}

	public void setContext(FormContext<T> context) {
		setBean(context);
	}
}
