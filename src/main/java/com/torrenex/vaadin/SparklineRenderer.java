package com.torrenex.vaadin;

import com.vaadin.ui.renderers.HtmlRenderer;

/**
 * Shows a grid column of SparklineStates as their sparklines.
 */
public class SparklineRenderer extends HtmlRenderer {
}
