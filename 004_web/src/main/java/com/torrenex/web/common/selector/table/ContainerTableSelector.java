/*
 * Each final override drops the parent argument and delegates to a parameterless hook, so
 * subclasses supply only a container, a new bean and, optionally, extra items. The toolbar and
 * footer hooks call the base versions with a null parent, and getSelectorKey returns null for
 * every bean.
 */
package com.torrenex.web.common.selector.table;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.extra.ExtraItem;
import com.torrenex.web.common.selector.support.ActionBar;
import com.torrenex.web.common.selector.support.ItemContainer;
import com.torrenex.web.common.selector.support.SimpleItemContainer;

import java.util.List;

/**
 * Specialized selector that uses plain container items instead of parents, standard toolbar and footer, and any number
 * of extra items defined by subclasses.
 */
public abstract class ContainerTableSelector<T extends Bean> extends ListenableTableSelector<T, SelectorItem> {

    protected abstract SimpleItemContainer<T> createItemContainer();

    protected abstract T createNewBean();

    @Override
    protected final ItemContainer<T> buildContainer(SelectorItem parent) {
        return createItemContainer();
    }

    @Override
    protected final T createBean(SelectorItem parent) {
        return createNewBean();
    }

    @Override
    protected final SelectorItem getSelectorKey(T bean) {
        return null;
    }

    @Override
    protected final ActionBar createToolbar(SelectorItem parent) {
        return createDefaultToolbar();
    }

    @Override
    protected final List<ExtraItem<T>> createExtraItems(SelectorItem parent) {
        return createExtraItemList();
    }

    protected List<ExtraItem<T>> createExtraItemList() {
        return null;
    }

    protected ActionBar createDefaultToolbar() {
        // Subclasses can override this to change the toolbar even though createToolbar itself is
        // final; the base version receives a null parent.
        return super.createToolbar(null);
    }

    @Override
    protected final ActionBar createFooter(SelectorItem parent) {
        return createDefaultFooter();
    }

    protected ActionBar createDefaultFooter() {
        return super.createFooter(null);
    }

}
