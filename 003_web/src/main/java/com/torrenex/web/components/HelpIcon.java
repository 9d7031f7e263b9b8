/*
 * Themed help image with no caption; the help text becomes the component description, which Vaadin
 * shows as a tooltip.
 */
package com.torrenex.web.components;

import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Embedded;

public class HelpIcon extends Embedded {

    public static final ThemeResource HELP_ICON = new ThemeResource("icons/help_16.png");

    public HelpIcon(String helpText) {
        super(null, HELP_ICON);
        setDescription(helpText);
    }
}
