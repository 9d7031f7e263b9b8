/*
 * Contract a bean form uses to reach its bean, header message and sibling items, plus the OK and
 * Cancel callbacks inherited from FormListener.
 */
package com.torrenex.web.forms;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.form.FormListener;

import java.util.Collection;

public interface FormContext<T extends Bean> extends FormListener {

	T getBean();

	FormMessage getState();
	
	Collection<T> getItems();

	boolean contains(T object);

}
