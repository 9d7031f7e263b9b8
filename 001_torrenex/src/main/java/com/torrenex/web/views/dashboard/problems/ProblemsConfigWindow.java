/*
 * A dialog that edits the problem thresholds and the primary measure in the dashboard settings.
 * For every type in ProblemPolicyEventConfig.ALL_POLICY_TYPES it builds one grid row with its own
 * Binder. The row has a check box, an absolute threshold, and a percentage threshold from 0 to
 * 100. Each binder reads the stored config for its type, or a fresh unsaved one. apply validates
 * every binder before writing any, then writes the values back, adds configs not yet in the
 * settings list, stores the measure and refreshes the component.
 */
package com.torrenex.web.views.dashboard.problems;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.user.viewsettings.DashboardSettings;
import com.torrenex.data.user.viewsettings.ProblemPolicyEventConfig;
import com.torrenex.data.user.viewsettings.ProblemPolicyPrimaryMeasure;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.LayoutConstants;
import com.torrenex.web.common.messages.MessageBar;
import com.torrenex.web.common.config.ConfigurationWindow;
import com.torrenex.web.common.config.HelpInfo;
import com.vaadin.data.Binder;
import com.vaadin.data.BinderValidationStatus;
import com.vaadin.data.validator.IntegerRangeValidator;
import com.vaadin.server.Page;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.VerticalLayout;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ProblemsConfigWindow extends ConfigurationWindow {
    private ProblemsComponent component;
    /**
     * An EnumMap keeps the binders in the enum's order, so apply reports the first failing type in
     * that order.
     */
    private EnumMap<PolicyEventType, Binder<ProblemPolicyEventConfig>> binders = new EnumMap<>(PolicyEventType.class);
    private RadioButtonGroup<ProblemPolicyPrimaryMeasure> primaryMeasure;
    private MessageBar messageBar;

    public ProblemsConfigWindow(ProblemsComponent component) {
        this.component = component;
        initialize();
    }

    @Override
    protected void addMainContent(VerticalLayout root) {
        GridLayout grid = new GridLayout();
        grid.setMargin(LayoutConstants.CONTENT_MARGIN);
        // Five columns fit check box, absolute field, "and", percentage field and the label in one
        // row. Windows narrower than 500 pixels use four columns and twice as many rows, so each
        // type takes two rows.
        boolean smallScreen = Page.getCurrent().getBrowserWindowWidth() < 500;
        grid.setColumns(smallScreen ? 4 : 5);
        grid.setSpacing(true);
        grid.setRows(ProblemPolicyEventConfig.ALL_POLICY_TYPES.size() * (smallScreen ? 2 : 1));
        for (PolicyEventType policyEventType : ProblemPolicyEventConfig.ALL_POLICY_TYPES) {
            Binder<ProblemPolicyEventConfig> binder = new Binder<>();
            binders.put(policyEventType, binder);
            CheckBox checkBox = new CheckBox(policyEventType.toString() + ", more than");
            binder.forField(checkBox).bind(config -> config.isSelected(), (config, value) -> config.setSelected(value));
            // On narrow screens the check box takes a row of its own
            if (smallScreen) {
                // The check box spans columns 0 to 3 at the current cursor row, and the next four
                // components fill the row below it.
                grid.addComponent(checkBox, 0, grid.getCursorY(), 3, grid.getCursorY());
            } else {
                addToGrid(checkBox, grid);
            }
            IntegerField absolute = createIntegerField(7);
            binder.forField(absolute).asRequired("The threshold may not be empty").withConverter(
                    IntegerField.INTEGER_CONVERTER)
                    .bind(config -> config.getAbsoluteThreshold(),
                            (config, value) -> config.setAbsoluteThreshold(value));
            addToGrid(absolute, grid);
            addToGrid(new Label("and"), grid);
            IntegerField percentage = createIntegerField(3);
            binder.forField(percentage).asRequired("The percentage threshold may not be empty").withConverter(
                    IntegerField.INTEGER_CONVERTER).withValidator(
                    new IntegerRangeValidator("The percentage must be less or equal to 100", 0, 100))
                    .bind(config -> config.getPercentageThreshold(),
                            (config, value) -> config.setPercentageThreshold(value));
            addToGrid(percentage, grid);
            Label totalCountLabel = new Label("% of total count");
            addToGrid(totalCountLabel, grid);
            checkBox.addValueChangeListener(
                    e -> setEnabledAll(e.getValue(), absolute, percentage, totalCountLabel));
            // The bean is read before the enabled state is set, so the fields start out matching
            // the stored selection and not the check box's default.
            binder.readBean(findConfig(policyEventType));
            setEnabledAll(checkBox.getValue(), absolute, percentage, totalCountLabel);
            // The fields stay required for validation, but their required marker is hidden.
            absolute.setRequiredIndicatorVisible(false);
            percentage.setRequiredIndicatorVisible(false);
        }
        root.addComponent(grid);
        root.setExpandRatio(grid, 1f);

        FormLayout form = new FormLayout();
        form.setMargin(new MarginInfo(true, false, true, false));
        primaryMeasure = new RadioButtonGroup<>("Primary measure", Arrays.asList(
                ProblemPolicyPrimaryMeasure.values()));
        primaryMeasure.setValue(getSettings().getProblemPolicyPrimaryMeasure());
        form.addComponent(primaryMeasure);
        root.addComponent(form);

        messageBar = new MessageBar(MessageBar.Style.FORM);
        root.addComponent(messageBar);
    }

    @NotNull
    private IntegerField createIntegerField(int columns) {
        IntegerField field = new IntegerField();
        field.setColumns(columns);
        return field;
    }

    private DashboardSettings getSettings() {
        return component.getDashboardSettings();
    }

    private ProblemPolicyEventConfig findConfig(PolicyEventType policyEventType) {
        List<ProblemPolicyEventConfig> types = getSettings().getProblemPolicyEventTypes();
        for (ProblemPolicyEventConfig config : types) {
            if (config.getPolicyEventType() == policyEventType) {
                return config;
            }
        }
        // Unknown types get a new config that is not yet in the settings list; apply adds it when
        // saving.
        return createConfig(policyEventType);
    }

    @NotNull
    private ProblemPolicyEventConfig createConfig(PolicyEventType policyEventType) {
        ProblemPolicyEventConfig config = new ProblemPolicyEventConfig();
        config.setPolicyEventType(policyEventType);
        return config;
    }

    private void setEnabledAll(boolean enabled, Component... components) {
        for (Component component : components) {
            component.setEnabled(enabled);
        }
    }

    private void addToGrid(Component component, GridLayout grid) {
        grid.addComponent(component);
        grid.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
    }

    @Override
    protected String getWindowWidth() {
        return "40em";
    }

    @Override
    protected HelpInfo createHelpInfo() {
        return new HelpInfo("browse.svg", "Select policy violations", 
                "Only transactions with the selected policy violations that exceed the configured thresholds are shown as problems");
    }

    @Override
    protected String getTitle() {
        return "Configure Problems";
    }

    @Override
    protected void resetState() {
        // The message bar is cleared before the parent resets, so an old validation error does not
        // show when the window is next used.
        messageBar.setValue("");
        super.resetState();
    }

    @Override
    public void apply() {
        // All binders are checked before any is written, so a bad value in one row leaves every
        // config unchanged. Only the first error of the first failing binder is shown.
        for (Binder<ProblemPolicyEventConfig> binder : binders.values()) {
            BinderValidationStatus<ProblemPolicyEventConfig> status = binder.validate();
            if (!status.isOk()) {
                messageBar.setValue(status.getValidationErrors().get(0).getErrorMessage());
                return;
            }
        }
        for (Map.Entry<PolicyEventType, Binder<ProblemPolicyEventConfig>> entry : binders.entrySet()) {
            // findConfig runs again here, so a type still missing from the settings gets a new
            // config, which the contains check then appends.
            ProblemPolicyEventConfig config = findConfig(entry.getKey());
            entry.getValue().writeBeanIfValid(config);
            List<ProblemPolicyEventConfig> types = getSettings().getProblemPolicyEventTypes();
            if (!types.contains(config)) {
                types.add(config);
            }
        }
        super.apply();
        getSettings().setProblemPolicyPrimaryMeasure(primaryMeasure.getValue());
        // The measure is stored after the parent's apply, then the component is refreshed so the
        // new thresholds and measure take effect.
        component.refresh();
    }
}
