/*
 * Button styled as a link; on each click it runs onClick, whose default passes the button to
 * UiUtils.hidePopup.
 */
package com.torrenex.web.components;

import com.torrenex.web.helpers.UiUtils;
import com.vaadin.ui.Button;

public class LinkButton2 extends Button {

    public LinkButton2(String caption) {
        super(caption);
        initialize();
    }

    public LinkButton2(String caption, ClickListener listener) {
        super(caption, listener);
        initialize();
    }

    private void initialize() {
        setStyleName("link");
        addClickListener(new ClickListener() {
            @Override
            public void buttonClick(ClickEvent event) {
                onClick();
            }
        });
    }

    /**
     * Subclasses can override this to act on clicks, and calling super keeps the popup hiding.
     */
    protected void onClick() {
        UiUtils.hidePopup(this);
    }
}
