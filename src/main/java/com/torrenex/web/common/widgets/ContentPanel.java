package com.torrenex.web.common.widgets;

/**
 * The view holder under the name that 004's widgets use.
 */
public class ContentPanel extends ViewHolder {
}
