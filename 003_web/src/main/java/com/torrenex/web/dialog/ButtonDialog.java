package com.torrenex.web.dialog;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.VerticalLayout;

/**
 * Base-class for creating an abstract Window with Ok, Cancel buttons.
 */
public abstract class ButtonDialog extends DialogWindow {
    private ButtonBox buttonBox;

    protected ButtonDialog() {
    }

    @Override
    public void buildLayout() {
        // Must exist before super.buildLayout, which calls addFooter and uses it.
        buttonBox = createButtonBox();
        super.buildLayout();
    }

    @Override
    protected void addFooter(final VerticalLayout layout) {
        // Runs before build, because build reads the captions and flags only once.
        configureButtons(buttonBox);
        buttonBox.build();

        layout.addComponent(buttonBox);
        layout.setComponentAlignment(buttonBox, Alignment.MIDDLE_CENTER);
    }

    protected ButtonBox createButtonBox() {
        return new ButtonBox(this);
    }

    /**
     * An opportunity to configure the buttons after creation, e.g disabling the OK button or changing the texts.
     */
    protected void configureButtons(final ButtonBox buttonBox) {
    }

    public ButtonBox getButtonBox() {
        return buttonBox;
    }

    public void setOkEnabled(final boolean enabled) {
        // Valid only after buildLayout and when OK is shown; otherwise there is no OK button.
        buttonBox.getOkButton().setEnabled(enabled);
    }
}
