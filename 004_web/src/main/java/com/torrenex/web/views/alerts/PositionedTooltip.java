/*
 * Adds a positioner property to the chart Tooltip. The annotation on its setter lets the IDE check
 * the text as JavaScript wrapped in "(" and ")()".
 */
package com.torrenex.web.views.alerts;

import com.vaadin.addon.charts.model.Tooltip;

import org.intellij.lang.annotations.Language;

public class PositionedTooltip extends Tooltip
{
    private String positioner;

    public String getPositioner()
    {
        return positioner;
    }

    public void setPositioner( @Language( value="JavaScript", prefix="(", suffix=")()" ) String positioner )
    {
        this.positioner = positioner;
    }
}
