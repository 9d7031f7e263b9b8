/*
 * Maps each VmType to the font icon shown for it in the selector label and in the tree, with a
 * lookup by type and a helper that appends the icon as HTML.
 */
package com.torrenex.web.config.common.vmselect;

import com.torrenex.agent.config.VmType;
import com.torrenex.web.common.widgets.IconHelper;
import com.torrenex.web.common.widgets.IconStyle;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.FontIcon;

/**
 * The icons of a {@link VmType}.
 */
public enum VmTypeIcon {
    GROUP(VmType.GROUP, Icons.FOLDER4),
    POOL(VmType.POOL, Icons.POOL),
    NAMED(VmType.NAMED, Icons.VM),
    POOLED(VmType.POOLED, Icons.VM);

    private FontIcon icon;
    private VmType vmType;

    public static VmTypeIcon fromVmType(VmType vmType) {
        // This is a linear scan over the constants; a type without a constant, and null as well,
        // yields null.
        for (VmTypeIcon icon : values()) {
            if (icon.getVmType().equals(vmType)) {
                return icon;
            }
        }
        return null;
    }

    public static void appendIcon(StringBuilder b, VmType vmType) {
        VmTypeIcon icon = fromVmType(vmType);
        if (icon != null) {
            // The type's text is passed along with the icon, and the right-hand spacing separates
            // the icon from the caption that follows.
            b.append(IconHelper.toHtml(icon.getIcon(), null, vmType.toString(), IconStyle.RIGHT_SPACING));
        }
    }

    private VmTypeIcon(VmType vmType, FontIcon icon) {
        this.vmType = vmType;
        this.icon = icon;
    }

    public FontIcon getIcon() {
        return icon;
    }

    public VmType getVmType() {
        return vmType;
    }

    @Override
    public String toString() {
        // Shows the VmType's text rather than the enum constant's name.
        return vmType.toString();
    }
}
