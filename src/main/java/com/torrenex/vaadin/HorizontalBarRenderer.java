package com.torrenex.vaadin;

import com.vaadin.ui.renderers.HtmlRenderer;

/**
 * Shows a grid column of HorizontalBarStates as their bars.
 */
public class HorizontalBarRenderer extends HtmlRenderer {
}
