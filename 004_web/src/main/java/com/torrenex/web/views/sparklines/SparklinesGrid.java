package com.torrenex.web.views.sparklines;

import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.web.views.dashboard.DashboardView;
import com.torrenex.web.views.data.common.BaseDataView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SparklinesGrid extends AbstractSparklinesGrid< SparklineItem, DefaultSparklineContainer >
{
  public SparklinesGrid( DashboardView dashboardView )
  {
    super( dashboardView, new DefaultSparklineContainer() );
  }

  protected DashboardView getView()
  {
    // The provider is the DashboardView that the constructor passed to the base class, so the cast
    // holds.
    return ( DashboardView)super.getDataProvider();
  }

  public void setSparklines( Collection<SparkLineData> sparklines )
  {
    // Replaces all rows. Each item is bound to this grid's container, so n data entries give n
    // rows in input order.
    List<SparklineItem> list = new ArrayList<>( sparklines.size() );
    for( SparkLineData data : sparklines ) list.add( new SparklineItem( data, getBeanContainer() ) );

    setItems( list );
  }

  // every column shows the range currently selected in the dashboard
  @Override
  protected SparkLineRange getRange( Object propertyId )
  {
    return getView().getSelectedRange();
  }

  /**
   * Every row is marked as a link row, since every column returns the selected range.
   */
  @Override
  protected boolean hasLinkRows()
  {
    return true;
  }

  @Override
  protected BaseDataView getDataProvider()
  {
    return getView();
  }
}
