/*
 * Base for installer form steps whose fields bind to one shared InstallerData object, so every
 * subclass built on the same instance edits a single set of values.
 */
package com.torrenex.web.application.installer;

import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.common.form.Step;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;

/**
 * Step of the installer with a bean form.
 *
 */
public abstract class BeanFormStep extends AbstractForm<Step> {

    private InstallerData data;

    public BeanFormStep(InstallerData data) {
        this.data = data;
        setModel(new EmptyStep());
    }

    /**
     * @return The installer data object.
     */
    public InstallerData getData() {
        return data;
    }

    @Override
    protected Item createItem() {
        // The BeanItem wraps the shared data object itself, so bound fields read and write its
        // properties.
        return new BeanItem<InstallerData>(data);
    }
}
