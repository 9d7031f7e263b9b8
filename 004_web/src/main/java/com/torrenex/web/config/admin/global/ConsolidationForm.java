/*
 * Form for the data-retention settings of a GlobalConfig: four sliders are bound to its day and
 * month properties, and an HTML explanation label and a reset button sit between close and open
 * section calls. Edits go straight to the GlobalConfig passed in, through a BeanItem, and
 * modification notices go to the host listener. The reset button copies the values of a newly
 * constructed GlobalConfig onto the edited bean and then reloads the item so the sliders show
 * them.
 */
package com.torrenex.web.config.admin.global;

import com.ejt.framework.event.ModificationListener;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.common.form.Step;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;

public class ConsolidationForm extends AbstractForm<Step> {
    public static final String RESET_DEFAULT_BUTTON_ID = "resetDefaultButton";
    private GlobalConfig globalConfig;
    private ModificationListener host;

    public ConsolidationForm(ModificationListener host, GlobalConfig globalConfig) {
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
        closeFormSection();

        addComponent2(new Label("torrenex <b>purges data with limited historical significance</b> after a number of days in order to save disk space.<p>Please indicate how many days you would like to retain your data.</p>", ContentMode.HTML));
        openFormSection();

        bindField("sampleDays", createDaysField("Keep method samples for", "days", 60));
        bindField("violationDays", createDaysField("Keep threshold violations for", "days", 200));
        bindField("alertDays", createDaysField("Keep alerts for", "days", 200));
        bindField("heapMonths", createDaysField("Keep memory snapshots for", "months", 24));

        closeFormSection(true);
        Button resetButton = new Button("Reset To Default");
        resetButton.addClickListener(e -> resetDefaults());
        resetButton.setId(RESET_DEFAULT_BUTTON_ID);
        addComponent2(resetButton);
        openFormSection();
    }

    private void resetDefaults() {
        // The new GlobalConfig serves only as a source of default values. The edited bean itself
        // is kept, so the BeanItem stays bound to it, and reloadItem refreshes the fields from it.
        GlobalConfig defaultConfig = new GlobalConfig();
        globalConfig.setSampleDays(defaultConfig.getSampleDays());
        globalConfig.setViolationDays(defaultConfig.getViolationDays());
        globalConfig.setAlertDays(defaultConfig.getAlertDays());
        globalConfig.setHeapMonths(defaultConfig.getHeapMonths());
        reloadItem();
    }

    /**
     * The slider is given 1 as its lower value and maxValue as its upper value, for example 1 to
     * 60 days for method samples or 1 to 24 months for memory snapshots. The format string is the
     * unit label passed along.
     */
    private Field createDaysField(String caption, String format, int maxValue) {
        return createSlider(caption, 1, maxValue, format);
    }

    @Override
    protected ModificationListener getModificationListener() {
        return host;
    }

}
