/*
 * Form over a GlobalConfig for display settings. It holds an enum choice bound to frequencyUnit
 * and, between close and open section calls, a button that opens a HideDevopsTelemetriesPanel.
 * Field changes edit the GlobalConfig passed in through a BeanItem, and modification notices go to
 * the host listener.
 */
package com.torrenex.web.config.admin.global;

import com.ejt.framework.event.ModificationListener;
import com.torrenex.data.config.FrequencyUnit;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.common.form.Step;
import com.torrenex.web.common.widgets.EnumOptions;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Button;

public class DisplayForm extends AbstractForm<Step> {
    private GlobalConfig globalConfig;
    private ModificationListener host;

    public DisplayForm(ModificationListener host, GlobalConfig globalConfig) {
        this.host = host;
        this.globalConfig = globalConfig;
        setModel(new EmptyStep());
    }

    @Override
    protected Item createItem() {
        return new BeanItem<GlobalConfig>(globalConfig);
    }

    @Override
    protected void addFields() {
        bindField("frequencyUnit", createFrequencyField());
        closeFormSection();
        addComponent2(createHideDevopsTelemetriesButton());
        openFormSection();
    }

    private Button createHideDevopsTelemetriesButton() {
        Button button = new Button("Configure Hidden Devops Telemetries");
        // Each click creates and opens a new panel instance.
        button.addClickListener(e -> new HideDevopsTelemetriesPanel().open());
        return button;
    }

    @SuppressWarnings("unchecked")
    private EnumOptions<FrequencyUnit> createFrequencyField() {
        // createEnumField is used here as a raw EnumOptions, hence the unchecked suppression.
        // setImmediate makes Vaadin send each selection to the server as soon as it changes.
        EnumOptions list = createEnumField("Frequency unit for telemetries", FrequencyUnit.class);
        list.setImmediate(true);
        list.setDescription("Many small telemetries display frequency values. Choose a frequency setting that corresponds to the average transaction volume.");
        return list;
    }

    @Override
    protected ModificationListener getModificationListener() {
        return host;
    }

    @Override
    public void onCommitted() {
        super.onCommitted();
    }
}
