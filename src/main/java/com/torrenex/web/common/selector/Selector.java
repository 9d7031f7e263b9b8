package com.torrenex.web.common.selector;

import com.torrenex.web.common.selector.editor.SelectorMode;
import com.torrenex.web.common.toolbar.ToolbarAction;
import com.vaadin.data.Container;

import java.util.Collection;

/**
 * A selector as the parts that add its items see it, e.g. the saved sets of items.
 */
public interface Selector<T> extends SelectorMode {

	void addSetListener(Container.ItemSetChangeListener listener);

	@Override
	Collection<T> getBeans();

	void addBean(T bean);

	void addAction(ToolbarAction action);
}
