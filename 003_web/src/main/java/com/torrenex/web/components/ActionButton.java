/*
 * Vaadin Button that also implements FocusTarget; each constructor only forwards its caption and
 * click listener to the matching Button constructor.
 */
package com.torrenex.web.components;

import com.torrenex.web.helpers.FocusTarget;
import com.vaadin.ui.Button;

public class ActionButton extends Button implements FocusTarget {

    public ActionButton() {
        super();
    }

    public ActionButton(String caption) {
        super(caption);
    }

    public ActionButton(String caption, ClickListener listener) {
        super(caption, listener);
    }

}
