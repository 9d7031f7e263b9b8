package com.torrenex.web.wizard;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/**
 * A wizard-step that simply shows a message.
 */
public abstract class MessageStep extends AbstractWizardStep {
    /**
     * Every message step shows this caption, whatever its message.
     */
    public static final String CAPTION = "Finished";

    @Override
    public String getCaption() {
        return CAPTION;
    }

    /**
     * Gets the message shown in this step. HTML is allowed.
     */
    protected abstract String getMessage();

    @Override
    public Component createContent() {
        final VerticalLayout layout = new VerticalLayout();
        layout.setMargin(true);
        fillLayout(layout);
        return layout;
    }

    /**
     * The message is rendered as HTML; override to add further components.
     */
    protected void fillLayout(final VerticalLayout layout) {
        layout.addComponent(new Label(getMessage(), ContentMode.HTML));
    }
}
