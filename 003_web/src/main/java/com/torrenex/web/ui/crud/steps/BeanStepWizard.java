/*
 * Builds a wizard around one new bean. createSteps makes the bean with createBean, wraps it in a
 * SingleBeanContext with the EMPTY message, and lets the subclass fill the step list through
 * addSteps. The footer adds an HTML label under the base footer when getHelpUrl is not null.
 */
package com.torrenex.web.ui.crud.steps;

import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.forms.SingleBeanContext;
import com.torrenex.web.wizard.BranchableStep;
import com.torrenex.web.wizard.WizardDialog;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BeanStepWizard<T extends Bean> extends WizardDialog {

    protected BeanStepWizard() {
    }

    @Override
    protected List<? extends BranchableStep> createSteps() {
        ArrayList<BranchableStep> steps = Lists.newArrayList();
        // createBean runs once per createSteps call, so the one context passed to addSteps holds
        // that single bean.
        addSteps(steps, new SingleBeanContext<T>(createBean(), FormMessage.EMPTY));
        return steps;
    }

    protected abstract void addSteps(List<BranchableStep> steps, FormContext<T> formContext);

    protected abstract T createBean();

    /**
     * A help text (HTML) below the steps, null for none.
     */
    protected String getHelpUrl() {
        return null;
    }

    @Override
    protected void addFooter(VerticalLayout layout) {
        super.addFooter(layout);
        if (getHelpUrl() != null) {
            // ContentMode.HTML renders the returned text as markup rather than escaping it.
            layout.addComponent(new Label(getHelpUrl(), ContentMode.HTML));
        }
    }
}
