/*
 * Base class for option editors shown inside a PopupButton. A subclass fills in buildOptions and
 * calls buildLayout, which adds a spacer and Apply and Cancel buttons. Any close of the popup
 * other than through Apply runs onCancel. The updating flag keeps these paths from calling one
 * another in a loop.
 */
package com.torrenex.web.components;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import org.vaadin.hene.popupbutton.PopupButton;

public abstract class OptionsPanel extends VerticalLayout {
   
    public static final String APPLY_BUTTON_ID = "applyOptionsButton";
    public static final String CANCEL_BUTTON_ID = "cancelOptionsButton";
    
    /**
     * True while the panel itself is closing the popup or handling a close; both guarded blocks
     * check it first.
     */
    private boolean updating;
    private PopupButton popup;
    
    protected OptionsPanel(PopupButton popup) {
        this.popup = popup;
    }
    
    /**
     * The constructor does not call this. Subclasses call it once their own fields are ready,
     * because it calls buildOptions.
     */
    protected void buildLayout() {
        setSizeUndefined();
        setMargin(true);
        setSpacing(true);
        
        buildOptions();
        addComponent(new Label("&nbsp;", ContentMode.HTML));
        HorizontalLayout buttons = createButtons();
        addComponent(buttons);
        setComponentAlignment(buttons, Alignment.MIDDLE_RIGHT);
    }

    protected abstract void buildOptions();
    
    private HorizontalLayout createButtons() {
        HorizontalLayout result = new HorizontalLayout();
        Button apply = new Button("Apply");
        apply.addClickListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                onApply();
            }
        });
        apply.setId(APPLY_BUTTON_ID);
        result.addComponent(apply);
        Button cancel = new Button("Cancel");
        cancel.addClickListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                onCancel();
            }
        });
        cancel.setId(CANCEL_BUTTON_ID);
        result.addComponent(cancel);
        addComponent(result);
        popup.addPopupVisibilityListener(new PopupButton.PopupVisibilityListener() {
            @Override
            public void popupVisibilityChange(PopupButton.PopupVisibilityEvent event) {
                // A close made by hidePopup arrives with updating set and is ignored, so Apply
                // does not also trigger onCancel. A close from elsewhere, such as a click outside,
                // runs onCancel with updating set, so its hidePopup call does nothing.
                if (!event.isPopupVisible() && !updating) {
                    updating = true;
                    try {
                        onCancel();
                    } finally {
                        updating = false;
                    }
                }
            }
        });
        return result;
    }
    
    /**
     * Overrides should call super so that the popup closes after the options are applied.
     */
    protected void onApply() {
        hidePopup();
    }

    protected void onCancel() {
        hidePopup();
    }

    private void hidePopup() {
        if (!updating) {
            updating = true;
            try {
                popup.setPopupVisible(false);
            } finally {
                updating = false;
            }
        }
    }
}
