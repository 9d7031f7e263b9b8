/*
 * Dialog that averages the method samples recorded for the owner view's sample cursor over a
 * chosen time range. When it is built, it fetches a histogram of sample counts from the server,
 * draws it as an hourly column chart and highlights a default one-day range. Dragging a selection
 * on the x axis replaces that range. Each range change stores the bounds, counts the samples
 * inside the range into the label and loads an averaged call tree into the embedded sample view.
 * The stored range is also what gets exported when a sample is selected.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.data.sampling.SampleHistogramData;
import com.torrenex.web.AppContext;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.ButtonDialog;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartSelectionEvent;
import com.vaadin.addon.charts.ChartSelectionListener;
import com.vaadin.addon.charts.model.Axis;
import com.vaadin.addon.charts.model.AxisType;
import com.vaadin.addon.charts.model.ChartModel;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.PlotBand;
import com.vaadin.addon.charts.model.PlotOptionsColumn;
import com.vaadin.addon.charts.model.Title;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.addon.charts.model.ZoomType;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.addon.charts.util.Util;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class AverageSamplesView extends ButtonDialog implements SampleViewHost {

    private MethodSamplingView owner;
    private Label valueLabel;
    private SampleView sampleTable;
    private Chart chart;
    /**
     * Fetched once in createChart. highlightRange reads its entries on every range change, so it
     * must be set before the first highlight.
     */
    private SampleHistogramData histogram;
    /**
     * False when the histogram had no entries or the fetch threw a RemoteException. In that case
     * showDialog shows a warning instead of opening the dialog.
     */
    private boolean hasSamples;
    /**
     * Bounds of the currently highlighted range. Only highlightRange writes them, and
     * onSampleSelected exports them.
     */
    private Date rangeStart;
    private Date rangeEnd;

    public AverageSamplesView(MethodSamplingView owner) {
        this.owner = owner;
        buildLayout();
    }

    @Override
    public ViewEnvironment getViewEnvironment() {
        return owner.getViewEnvironment();
    }

    @Override
    public void onSampleSelected(Exporter params) {
        // Adds the owner's transaction parameters, then the highlighted range bounds in place of
        // the single sample time that MethodSamplingView exports.
        owner.addTransactionParameters(params);
        params.addParameter("startTime", params.formatDate(rangeStart));
        params.addParameter("endTime", params.formatDate(rangeEnd));
    }

    @Override
    protected void buildContent(VerticalLayout contentLayout) {
        contentLayout.setHeight("100%");
        contentLayout.setSpacing(true);
        valueLabel = new Label();
        valueLabel.addStyleName("value-label");
        // The label and sample view are created before the chart because createChart can call
        // highlightRange, which writes to both of them.
        sampleTable = new SampleView(this, true);
        chart = createChart();
        HorizontalLayout labelLayout = new HorizontalLayout();
        labelLayout.setSpacing(true);
        labelLayout.addComponent(new Label("Number of averaged samples:"));
        labelLayout.addComponent(valueLabel);
        labelLayout.addComponent(sampleTable.getExportController().getSummary());
        contentLayout.addComponent(labelLayout);
        contentLayout.addComponent(sampleTable);
        // The table takes the leftover height, and the chart keeps its fixed height below it.
        contentLayout.setExpandRatio(sampleTable, 1f);
        contentLayout.addComponent(chart);
    }

    @Override
    protected void configureButtons(ButtonBox buttonBox) {
        super.configureButtons(buttonBox);
        buttonBox.setShowCancel(false);
    }

    private Chart createChart() {
        Chart chart = new Chart(ChartType.COLUMN);
        chart.setHeight("120px");
        chart.setWidth("100%");
        chart.addChartSelectionListener(new ChartSelectionListener() {
            @Override
            public void onSelection(ChartSelectionEvent event) {
                // Selection bounds arrive as numeric client timestamps and are converted to server
                // dates before they are stored and used in queries.
                Date selectionStart = Util.toServerDate(event.getSelectionStart().longValue());
                Date selectionEnd = Util.toServerDate(event.getSelectionEnd().longValue());
                // Replaces the highlight on the chart's live configuration. The explicit redraw is
                // needed because highlightRange does not redraw.
                highlightRange(selectionStart, selectionEnd, chart.getConfiguration());
                chart.drawChart();
            }
        });
        try {
            // Costs one server round trip per dialog. On a RemoteException, histogram stays unset,
            // hasSamples stays false and no configuration is drawn.
            histogram = getDialogFactory().getServerConnection()
                    .getSampleHistogram(owner.getSampleCursor());
            List<SampleHistogramData.Entry> entries = histogram.getEntries();
            hasSamples = entries.size() > 0;
            if (hasSamples) {
                Configuration configuration = createConfiguration(entries);
                configuration.addSeries(createSeries(entries));
                chart.drawChart(configuration);
            }
        } catch (RemoteException e) {
            AppContext.handleError(e);
        }
        return chart;
    }

    /**
     * Builds a datetime column chart that zooms along x, with tooltips, legend and credits turned
     * off. Precondition: entries is non-empty, because the last entry sets the default range.
     */
    private Configuration createConfiguration(List<SampleHistogramData.Entry> entries) {
        Configuration configuration = new Configuration();
        ChartModel obj = configuration.getChart();
        obj.setZoomType(ZoomType.X);
        obj.setReflow(false);
        obj.setBorderWidth(0);
        configuration.getTitle().setText("");
        XAxis xAxis = configuration.getxAxis();
        xAxis.setType(AxisType.DATETIME);
        xAxis.setShowLastTickLabel(true);
        // Minimum zoom width of five days: 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms.
        xAxis.setMinRange(5 * 24l * 60 * 60 * 1000);
        // The axis ends at the moment the dialog is built, so empty hours between the last entry
        // and now stay visible.
        xAxis.setMax(new Date());
        xAxis.setTitle(new Title(""));
        // The default range ends one hour after the last entry's end and starts 24 hours earlier.
        // For example, a last entry ending at 14:00 gives a band from 15:00 the previous day to
        // 15:00.
        Date rangeEnd = new Date(entries.get(entries.size() - 1).getEndTime() + 60 * 60 * 1000);
        // This first highlight already fills the label and loads an averaged tree before the
        // dialog is shown.
        highlightRange(new Date(rangeEnd.getTime() - 24l * 60 * 60 * 1000), rangeEnd, configuration);
        Axis yAxis = configuration.getyAxis();
        yAxis.setTitle("");
        // The y maximum starts at 2 and is rounded up to an even number so that the half-height
        // tick is whole. Counts 3 and 7 give max 8 and tick 4; counts all below 2 give max 2 and
        // tick 1.
        int maxValue = 2;
        for (SampleHistogramData.Entry entry : entries) {
            maxValue = Math.max(maxValue, entry.getSampleCount());
        }
        if (maxValue % 2 != 0) {
            maxValue++;
        }
        yAxis.setMax(maxValue);
        yAxis.setTickInterval(maxValue / 2);
        configuration.getTooltip().setEnabled(false);
        configuration.getLegend().setEnabled(false);
        configuration.getCredits().setEnabled(false);
        PlotOptionsColumn plotOptions = new PlotOptionsColumn();
        plotOptions.setShadow(false);
        plotOptions.setEnableMouseTracking(false);
        plotOptions.setAnimation(false);
        plotOptions.setGroupPadding(0);
        plotOptions.setPointPadding(0);
        plotOptions.setBorderWidth(0);
        // Each column is drawn one hour wide with no group or point padding, so adjacent hourly
        // columns touch.
        plotOptions.setPointRange(60 * 60 * 1000);
        configuration.setPlotOptions(plotOptions);
        return configuration;
    }

    /**
     * Plots each entry at the midpoint of its interval, with its sample count as the height. An
     * entry from 0 to 3,600,000 ms lands at 1,800,000 ms.
     */
    private DataSeries createSeries(List<SampleHistogramData.Entry> entries) {
        DataSeries series = new DataSeries();
        series.setPlotOptions(new PlotOptionsColumn());
        for (SampleHistogramData.Entry entry : entries) {
            Date time = new Date(entry.getStartTime() + (entry.getEndTime() - entry.getStartTime()) / 2);
            series.add(new DataSeriesItem(time, entry.getSampleCount()));
        }
        return series;
    }

    /**
     * Used for both the default range and every drag selection. Passing a one-element array
     * replaces any previous band rather than adding to it.
     */
    private void highlightRange(Date rangeStart, Date rangeEnd, Configuration configuration) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        PlotBand plotBand = new PlotBand();
        plotBand.setColor(new SolidColor(0, 255, 0, 0.2));
        plotBand.setFrom(rangeStart);
        plotBand.setTo(rangeEnd);
        configuration.getxAxis().setPlotBands(new PlotBand[] {
            plotBand
        });
        // Update sample count value in label
        int samplesInRange = 0;
        for (SampleHistogramData.Entry entry : histogram.getEntries()) {
            // Only entries inside the range are counted. An entry starting at the range start
            // counts; one touching the end or crossing either boundary is left out.
            if (entry.getStartTime() >= rangeStart.getTime() && entry.getEndTime() < rangeEnd.getTime()) {
                samplesInRange += entry.getSampleCount();
            }
        }
        valueLabel.setValue(String.valueOf(samplesInRange));
        // Load the averaged call tree for the selected range
        try {
            // The server averages the cursor's samples between the two epoch-millisecond bounds.
            // On failure the error handler runs and populateTabs is skipped, so the previous tree
            // stays on screen.
            CallTreeNode averages = getDialogFactory().getServerConnection()
                    .getAveragedCallTree(owner.getSampleCursor(), rangeStart.getTime(), rangeEnd.getTime());
            sampleTable.populateTabs(averages, true);
        } catch (RemoteException e) {
            AppContext.handleError(e);
        }
    }

    @Override
    protected String getTitle() {
        return "Average Multiple Samples";
    }

    @Override
    protected DialogHeader getHeader() {
        return new DialogHeader("sum_48.png", "Show the average of a time range of recorded samples",
                "Select a time range in the time series graph below to show the average of multiple samples.");
    }

    @Override
    protected String getDialogWidth() {
        return UiUtils.browserWidthPx(80);
    }

    @Override
    protected String getDialogHeight() {
        if (AppContext.getInstance().isNarrow()) {
            return "80em";
        }
        else {
            return UiUtils.browserHeightPx(80);
        }
    }

    @Override
    public void showDialog() {
        // The histogram was fetched during construction, so this check alone decides whether the
        // dialog opens at all.
        if (hasSamples) {
            super.showDialog();
        }
        else {
            Notification.show("No samples have been recorded for the selected transaction",
                    Notification.Type.WARNING_MESSAGE);
        }
    }

}
