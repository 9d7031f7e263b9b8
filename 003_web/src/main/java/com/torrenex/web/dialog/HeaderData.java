package com.torrenex.web.dialog;

/**
 * Supplies the icon, title and optional subtitle for a DialogHeader; a null subtitle shows the
 * title only.
 */
public interface HeaderData {
    /**
     * Name of the icon to show at the top.
     */
    String getIcon();

    /**
     * Title of the dialog.
     */
    String getTitle();

    /**
     * Optional subtitle to elaborate on the title.
     */
    String getSubtitle();
}
