/*
 * Lays out a dialog header row with a theme icon on the left and an HTML label that fills the
 * remaining width, holding a bold title and an optional subtitle.
 */
package com.torrenex.web.dialog;

import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

/**
 * Header in a dialog box.
 */
public class DialogHeader extends HorizontalLayout {
    public DialogHeader(final HeaderData data) {
        this(data.getIcon(), data.getTitle(), data.getSubtitle());
    }

    public DialogHeader(final String icon, final String title) {
        this(icon, title, null);
    }

    public DialogHeader(final String icon, final String title, final String subtitle) {
        setSpacing(true);
        setWidth("100%");

        // The icon name is resolved under the theme's icons folder. For example, "save.png"
        // becomes "icons/save.png".
        final Embedded image = new Embedded(null, new ThemeResource("icons/" + icon));
        image.setStyleName("dialog-header-icon");
        addComponent(image);

        final StringBuilder s = new StringBuilder();
        s.append("<b>").append(title).append("</b>");
        if (subtitle != null) {
            s.append("<div class=\"subtitle\">").append(subtitle).append("</div>");
        }

        final Label label = new Label(s.toString(), ContentMode.HTML);
        // Only a header without a subtitle gets the dialog-header-label style. When there is a
        // subtitle, it sits in its own div with the subtitle class.
        if (subtitle == null) {
            label.addStyleName("dialog-header-label");
        }

        addComponent(label);
        // An expand ratio of 1 gives the label all the width left over after the icon.
        setExpandRatio(label, 1);
    }
}
