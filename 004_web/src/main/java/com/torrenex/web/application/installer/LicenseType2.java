/*
 * The three ways the installer can obtain a license. Each constant has a caption returned by
 * toString, a description shown under it in the option list, and a code sent when a key is
 * requested.
 */
package com.torrenex.web.application.installer;

/**
 * Types of licenses for the installer.
 *
 */
public enum LicenseType2 {

    EVAL("Evaluate", "Monitor an unlimited number of VMs for 30 days. After that, the free development license is activated.", "eval"),
    DEVELOPMENT("Free development license", "Monitor 1 VM without time limit. Historical data is shown for the last 24 hours.", "dev"),
    /**
     * ENTER has a null code, so hasCode is false and no key is fetched for it.
     */
    ENTER("Enter license keys", "To enter license keys that you have received by email, choose this option. No internet connection is required.", null);

    private String caption, description, code;

    private LicenseType2(String caption, String description, String code) {
        this.caption = caption;
        this.description = description;
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return Whether this type has a license code that needs to be transmitted.
     */
    public boolean hasCode() {
        return code != null;
    }

    public String getCode() {
        return code;
    }

    /**
     * The caption doubles as the option label.
     */
    public String toString() {
        return caption;
    }
}
