/*
 * A single-select container selector with item clicks disabled. Its container comes from
 * createEditForm, its new beans are null, and it is editable only when editing is allowed.
 */
package com.torrenex.web.common.selector.table;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.support.SimpleItemContainer;

public abstract class EmptyTableSelector<T extends Bean> extends ContainerTableSelector<T> {

    @Override
    protected SimpleItemContainer<T> createItemContainer() {
        return createEditForm();
    }

    @Override
    protected T createNewBean() {
        return null;
    }

    @Override
    protected boolean isMultiSelectAllowed() {
        return false;
    }

    @Override
    protected boolean isItemClickEnabled() {
        return false;
    }

    @Override
    protected boolean isEditable() {
        return isEditAllowed();
    }

}
