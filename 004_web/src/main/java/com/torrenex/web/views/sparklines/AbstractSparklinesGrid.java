/*
 * Base grid with one row per sparkline item: an expanding name column and a fixed-width sparkline
 * column drawn by SparklineRenderer. Subclasses supply getRange for each column, and a non-null
 * range makes that column a link. Clicking such a cell asks the MainView that contains this grid
 * to show the full telemetry for the row's type and range, for the VM selected in the data
 * provider. Sorting is off and rows cannot be selected.
 */
package com.torrenex.web.views.sparklines;

import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.vaadin.SparklineRenderer;
import com.torrenex.web.common.widgets.BeanGrid;
import com.torrenex.web.views.MainView;
import com.torrenex.web.views.data.common.BaseDataView;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.ui.Grid;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractSparklinesGrid< T extends SparklineItem, C extends SparklineContainer< T > >
        extends BeanGrid< T, C >
{
    public static final String GRID_ID = "sparklinesTreeTable";
    public static final int DEFAULT_WIDTH = 260;
    private BaseDataView dataProvider;

    protected AbstractSparklinesGrid( BaseDataView dataProvider, C container )
    {
        super( container );
        this.dataProvider = dataProvider;

        configure();
    }

    /**
     * Returns the range to open for a column, or null when the column should not react to clicks.
     */
    protected abstract SparkLineRange getRange( Object propertyId );

    @Override
    protected String getGridId()
    {
        return GRID_ID;
    }

    protected BaseDataView getDataProvider()
    {
        return dataProvider;
    }

    @Override
    protected void configure()
    {
        super.configure();
        addStyleName( "sparklines" );

        // The intersection casts with Serializable make the lambdas serializable, so they can be
        // serialized along with the component.
        setCellDescriptionGenerator( ( Grid.CellDescriptionGenerator & Serializable )cellReference -> "Click to show the full telemetry" );
        addItemClickListener( ( ItemClickEvent.ItemClickListener & Serializable )event ->
        {
            SparkLineRange range = getRange( event.getPropertyId() );
            // Clicks on a column without a range are ignored.
            if( range == null ) return;

            showTelemetry( ( ( SparklineItem )event.getItemId() ).getData().getTelemetryType(), range );
        } );
    }

    @Override
    protected boolean isSortable()
    {
        return false;
    }

    @Override
    protected boolean isLinkColumn( Object property )
    {
        return getRange( property ) != null;
    }

    private void showTelemetry( TelemetryType telemetryType, SparkLineRange range )
    {
        MainView.fromComponent( this ).showSparkLine( dataProvider.getSelectedVmIdentifier(), telemetryType, range );
    }

    @Override
    protected void defineColumns()
    {
        getColumn( SparklineItem.NAME_PROPERTY ).setHeaderCaption( "Telemetry Name" ).setExpandRatio( 1 );
        // The width comes from getColumnWidth, which returns 260 unless a subclass overrides it.
        getColumn( SparklineItem.SPARKLINE_PROPERTY ).setHeaderCaption( getValueCaption() ).setWidth( getColumnWidth() ).setRenderer( new
                SparklineRenderer() );
    }

    @Override
    protected boolean isNoSelect()
    {
        return true;
    }

    protected int getColumnWidth()
    {
        return DEFAULT_WIDTH;
    }

    @NotNull
    protected String getValueCaption()
    {
        return "Value";
    }
}
