package com.torrenex.web.wizard;

import com.torrenex.web.form.AbstractForm;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/**
 * Specialized {@link CompletableStep} to create a step form a {@link com.torrenex.web.form.AbstractForm} instance.
 * <p>
 * The class encapsulates handles things that are common in form-based steps, including delayed {@link com.torrenex.web.form.AbstractForm#commit()}
 * until the wizard completes.
 */
public class FormStep extends AbstractWizardStep implements CompletableStep {

    private AbstractForm form;
    private String caption;
    private String description;

    public FormStep(final AbstractForm form, final String caption) {
        // Builds the step with no description.
        this(form, caption, null);
    }

    /**
     * @param form to present in the wizard
     * @param caption the caption to appear of the tab
     * @param description an optional description to include at the top of this step (HTML is left unescaped)
     */
    public FormStep(final AbstractForm form, final String caption, final String description) {
        this.form = form;
        this.caption = caption;
        this.description = description;
    }

    protected AbstractForm getForm() {
        return form;
    }
    
    protected String getDescription() {
        return description;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public Component createContent() {
        final VerticalLayout layout = new VerticalLayout();
        layout.setMargin(true);
        // The description is added as HTML without escaping.
        if (description != null) {
            layout.addComponent(new Label(description, ContentMode.HTML));
        }

        addForm(layout);

        // If any child has a percentage height, the layout gets full height so that percentage can
        // resolve; otherwise it sizes to content.
        for (final Component component : layout) {
            if (component.getHeightUnits() == Sizeable.Unit.PERCENTAGE) {
                layout.setHeight("100%");
            }
        }

        return layout;
    }

    protected void addForm(final VerticalLayout layout) {
        // A form with no properties is left out, so only the description shows.
        if (form.getPropertyIds().size() > 0) {
            layout.addComponent(form);
        }
    }

    @Override
    public boolean onAdvance() {
        // Builds the content first so the form exists before validation and the wizard lookup.
        ensureContent();
            if (form.validateFields()) {
                return super.onAdvance();
            } else {
                // Marked dirty so validation errors are repainted while the step stays.
                form.markAsDirty();
            }
        return false;
    }

    @Override
    public void onWizardCompleted() {
        // Values are committed only when the whole wizard completes, not on each advance.
        form.commit();
    }

    @Override
    public boolean isSkipped() {
        // delegate to the form, or none, if it doesnt support it
        if (form instanceof ActivatableStep) {
            // Asked on every call, so the answer can follow the form's current state when steps
            // are added.
            return ((ActivatableStep) form).isSkipped();
        }
        return false;
    }

    @Override
    public boolean isBranching() {
        // delegate to the form, or none, if it doesnt support it
        if (form instanceof ActivatableStep) {
            return ((ActivatableStep) form).isBranching();
        }
        return false;
    }

    @Override
    public void onActivate() {
        // super runs first, so placeholder handling and focus come before the form's hook.
        super.onActivate();
        if (form instanceof ActivatableStep) {
            ((ActivatableStep) form).onStepActivated();
        }
    }
}
