/*
 * Draws a pie chart of transaction counts split by policy outcome (normal, slow, very slow, error,
 * overdue), and opens the call tree for a slice's outcome when that slice is clicked. The
 * constructor sets up the layout and registers the click and legend listeners, and updateData sums
 * the counts over the given transactions and replaces the series. The policyTypes list maps each
 * slice index back to its policy type and is rebuilt on every update. hiddenTypes lasts across
 * updates and decides which slices are built as highlighted.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.web.common.ChartColors;
import com.torrenex.web.views.ViewNavigator;
import com.torrenex.web.views.dashboard.DashboardView;
import com.torrenex.web.views.data.calltree.CallTreeView;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Cursor;
import com.vaadin.addon.charts.model.DataLabels;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.Legend;
import com.vaadin.addon.charts.model.PlotOptionsPie;
import com.vaadin.addon.charts.model.Tooltip;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.server.Sizeable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PolicyChart extends Chart {
    public static final String ID = "policiesChart";
    private static final SolidColor WHITE = new SolidColor(255, 255, 255);
    /**
     * Maps slice index to policy type, in the order addSeries was called; a trailing "No data"
     * slice has no entry here.
     */
    private List<PolicyEventType> policyTypes = new ArrayList<>();
    /**
     * Holds the types toggled off through the legend; it is read only when updateData builds the
     * next series.
     */
    private Set<PolicyEventType> hiddenTypes = new HashSet<>();
    
    public PolicyChart(DashboardView viewPanel) {
        super(ChartType.PIE);
        setWidth(300, Sizeable.Unit.PIXELS);
        setHeight("100%");
        setId(ID);
        addPointClickListener(p -> {
            // The placeholder "No data" slice sits at index 5 while policyTypes holds 5 entries,
            // so clicks on it are ignored.
            if (p.getPointIndex() >= policyTypes.size()) {
                return;
            }
            PolicyEventType policyType = policyTypes.get(p.getPointIndex());
            // Passes an empty name and the clicked slice's policy type, with the interval of the
            // dashboard's current range.
            ViewNavigator.fromComponent(this).showPolicyEvent(CallTreeView.class, viewPanel.getSelectedRange().getTransactionTreeInterval(), "", policyType);
        });
        
        Configuration configuration = getConfiguration();
        configuration.setTitle("");
        configuration.getCredits().setEnabled(false);
        Legend legend = configuration.getLegend();
        legend.setEnabled(true);
        legend.setBorderWidth(0);
        legend.setBackgroundColor(new SolidColor(255, 255, 255));
        legend.setY(15);
        Tooltip tooltip = new Tooltip();
        tooltip.setValueDecimals(0);
        // The formatter runs in the browser as JavaScript and shows the slice name, its share of
        // the pie and its raw count.
        tooltip.setFormatter("this.point.name + ': <b>' + Math.round(this.percentage, 1) + '%</b> (' + this.y + ')'");
        configuration.setTooltip(tooltip);
        PlotOptionsPie plotOptions = new PlotOptionsPie();
        plotOptions.setCursor(Cursor.POINTER);
        plotOptions.setAnimation(false);
        plotOptions.setShowInLegend(true);
        DataLabels dataLabels = new DataLabels();
        dataLabels.setEnabled(false);
        plotOptions.setDataLabels(dataLabels);
        configuration.setPlotOptions(plotOptions);
        // toggles whether a policy type is hidden when its legend entry is clicked
        addLegendItemClickListener(ev -> {
            if (ev.getSeriesItemIndex() >= policyTypes.size()) {
                return;
            }
            PolicyEventType policyType = policyTypes.get(ev.getSeriesItemIndex());
            // remove returns false when the type was not hidden, so one call toggles it: a hidden
            // type is shown again, any other becomes hidden.
            if (!hiddenTypes.remove(policyType)) {
                hiddenTypes.add(policyType);
            }
        });
        setSeriesVisibilityTogglingDisabled(false);
    }
    
    public void updateData(Collection<DashboardTransaction> trs) {
        // An empty collection leaves all five totals at zero.
        long normal = 0, slow = 0, verySlow = 0, error = 0, overdue = 0;
        for (DashboardTransaction tr : trs) {
            normal += tr.getNormal();
            slow += tr.getSlow();
            verySlow += tr.getVerySlow();
            error += tr.getError();
            overdue += tr.getOverdue();
        }
        Configuration configuration = getConfiguration();
        // Clearing before the five addSeries calls makes indices 0 to 4 match NORMAL, SLOW,
        // VERY_SLOW, ERROR and OVERDUE again.
        policyTypes.clear();
        DataSeries series = new DataSeries();
        addSeries(PolicyEventType.NORMAL, normal, series);
        addSeries(PolicyEventType.SLOW, slow, series);
        addSeries(PolicyEventType.VERY_SLOW, verySlow, series);
        addSeries(PolicyEventType.ERROR, error, series);
        addSeries(PolicyEventType.OVERDUE, overdue, series);
        if (normal + slow + verySlow + error + overdue == 0) {
            // white placeholder slice so that the pie is still drawn
            series.add(new DataSeriesItem("No data", 1, WHITE));
        }
        configuration.setSeries(series);
        drawChart(configuration);
    }
    
    /**
     * Appends the type to policyTypes and its item to the series in one step, so both stay
     * index-aligned; a hidden type still gets a slice, flagged as not highlighted.
     */
    private void addSeries(PolicyEventType policyType, long value, DataSeries series) {
        policyTypes.add(policyType);
        boolean highlighted = !hiddenTypes.contains(policyType);
        series.add(new PolicySeriesItem(policyType.toString(), value, ChartColors.getColor(policyType), highlighted));
    }
}
