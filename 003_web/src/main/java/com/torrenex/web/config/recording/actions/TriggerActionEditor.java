/*
 * Root form for every action editor: a BeanForm over TriggerAction with a default width of 40em,
 * which RecordJpsActionEditor widens to 45em.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.TriggerAction;
import com.torrenex.web.forms.BeanForm;

public abstract class TriggerActionEditor<T extends TriggerAction> extends BeanForm<TriggerAction> {

    protected TriggerActionEditor() {
    }

    @Override
    public String getPreferredWidth() {
        return "40em";
    }

}
