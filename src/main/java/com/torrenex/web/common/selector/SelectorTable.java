package com.torrenex.web.common.selector;

import com.torrenex.agent.config.base.Bean;

import java.util.Set;

/**
 * The table in which a selector shows its beans; the beans are the item ids.
 */
public interface SelectorTable<T extends Bean> {

	void setDataSource(TreeContainer<T> container);

	Set<T> getSelection();

	void setSelection(T bean);

	void removeBean(T bean);

	void addBean(T bean);

	void insertBeanFirst(T bean);

	void restoreSortSettings();

	void saveSortSettings();
}
