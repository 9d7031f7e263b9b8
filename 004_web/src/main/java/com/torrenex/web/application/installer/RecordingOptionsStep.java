/*
 * An installer step that edits no settings itself: it explains the recording defaults and offers a
 * button that opens RecordingOptionsWizard on the GroupConfig passed in. Because that is the same
 * instance InstallerWizard later sends to the server, changes made in the sub-wizard are carried
 * into setup.
 */
package com.torrenex.web.application.installer;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.wizard.AbstractWizardStep;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

/**
 * The step where the wizard for recording options appears.
 * 
 */
public class RecordingOptionsStep extends AbstractWizardStep {

    public static final String CAPTION_TEXT = "Recording Options";
    /**
     * A public id assigned to the button so that it can be located by that id.
     */
    public static final String BUTTON_ID = "button";
    private GroupConfig groupConfig;

    public RecordingOptionsStep(GroupConfig groupConfig) {
        this.groupConfig = groupConfig;
    }

    @Override
    protected Component createContent() {
        VerticalLayout layout = new VerticalLayout();
        layout.setMargin(true);
        layout.setSpacing(true);
        // ContentMode.HTML is needed for the br tags to render as line breaks.
        layout.addComponent(new Label(
                "The default configuration in torrenex is just a starting point. You will likely want to define " +
                "your own business transactions and set up thresholds and triggers.<br/><br/>Click the button " +
                "below to show the configuration wizard.", ContentMode.HTML));
        layout.addComponent(new LayoutStyler().createSeparator());
        Button button = new Button("Show Recording Options Wizard");
        button.setId(BUTTON_ID);
        // The intersection cast makes the lambda Serializable, since Vaadin components and their
        // listeners may be serialized with the session.
        button.addClickListener((Button.ClickListener &
                Serializable)e -> {
            showWizard();
        });
        layout.addComponent(button);
        layout.addComponent(new LayoutStyler().createSeparator());
        layout.addComponent(new Label(
                "This wizard is available later on in the \"Recording & Triggers\" settings. There, you can also define " +
                "several VM groups with different configurations.", ContentMode.HTML));
        return layout;
    }

    private void showWizard() {
        // Each click opens a fresh wizard window, but all of them edit the one shared groupConfig.
        new RecordingOptionsWizard(groupConfig).open();
    }

    @Override
    public String getCaption() {
        return CAPTION_TEXT;
    }
}
