/*
 * A dialog form step, 40em wide, for choosing among the sets held by a SetSupport. Each time it is
 * shown, the support's set container is refreshed so the dialog reflects the current sets.
 */
package com.torrenex.web.common.selector.sets;

import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.common.form.AbstractFormStep;
import com.vaadin.ui.VerticalLayout;

public abstract class SetSelectorDialog extends AbstractFormStep {

    private SetSupport setSupport;

    protected SetSelectorDialog(SetSupport setSupport) {
        this.setSupport = setSupport;
    }

    public SetSupport getSetSupport() {
        return setSupport;
    }

    @Override
    protected String getDialogWidth() {
        return "40em";
    }

    @Override
    public void onShow() {
        super.onShow();
        refreshSets();
    }

    @Override
    protected void addContent(VerticalLayout layout) {
        // The LayoutStyler component is placed ahead of whatever content the base form step adds.
        layout.addComponent(new LayoutStyler().getComponent());
        super.addContent(layout);
    }

    protected void refreshSets() {
        getSetSupport().getSetContainer().refresh();
    }

}
