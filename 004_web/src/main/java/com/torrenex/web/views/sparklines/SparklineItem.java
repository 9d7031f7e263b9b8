/*
 * Wraps one SparkLineData as a grid row. The name property comes from the data's telemetry type,
 * and the sparkline property is built fresh from the data on each read and passed through an
 * overridable decorate hook. Two items are equal when their telemetry types match, so copyFrom can
 * put newer data into the row for the same type and fire an update for the sparkline cell only.
 */
package com.torrenex.web.views.sparklines;

import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.vaadin.shared.SparklineState;
import com.torrenex.web.common.items.ContainerItem;
import com.torrenex.web.common.items.CopyableItem;
import com.torrenex.web.views.widgets.SparklineFactory;

public class SparklineItem extends ContainerItem
{
  public static final String NAME_PROPERTY = "name";
  public static final String SPARKLINE_PROPERTY = "sparkline";
  private SparkLineData data;

  public SparklineItem( SparkLineData data, SparklineContainer dataContainer )
  {
    super( dataContainer );
    this.data = data;
  }

  @Override
  public String getName()
  {
    return data.getTelemetryType().getName();
  }

  public SparkLineData getData()
  {
    return data;
  }

  @Override
  public Object getValue( Object propertyId )
  {
    if( NAME_PROPERTY.equals( propertyId ) ) return getName();
    else if( SPARKLINE_PROPERTY.equals( propertyId ) ) return decorateSparkline( SparklineFactory.toSparklineState( data ) );
    else return super.getValue( propertyId );
  }

  /**
   * Hook for subclasses to adjust the rendered state; here it returns the state unchanged.
   */
  protected SparklineState decorateSparkline( SparklineState state )
  {
    return state;
  }

  @Override
  public void copyFrom( CopyableItem item )
  {
    // Expects another SparklineItem and takes only its data; the name is unchanged because it
    // depends on the telemetry type, which also defines equality.
    data = ( (SparklineItem)item ).data;
    fireUpdate( SPARKLINE_PROPERTY );
  }

  @Override
  public boolean equals( Object o )
  {
    if( this == o ) return true;
    if( o == null || getClass() != o.getClass() ) return false;

    SparklineItem that = (SparklineItem)o;

    if( !data.getTelemetryType().equals( that.data.getTelemetryType() ) ) return false;

    return true;
  }

  @Override
  public int hashCode()
  {
    return data.getTelemetryType().hashCode();
  }
}
