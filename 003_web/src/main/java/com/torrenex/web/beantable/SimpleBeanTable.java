/*
 * Fixes AdaptedBeanTable as a plain table with no row form, no current bean, no icon row header,
 * no editing and no automatic loading, so subclasses mostly supply columns and data.
 */
package com.torrenex.web.beantable;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.forms.BeanForm;

public abstract class SimpleBeanTable<T extends Bean> extends AdaptedBeanTable<T> {

    @Override
    protected BeanForm<T> createRowSource() {
        return null;
    }

    @Override
    protected T getCurrentBean() {
        return null;
    }

    @Override
    protected boolean isCompact() {
        return false;
    }

    @Override
    protected boolean isEditable() {
        return false;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

}
