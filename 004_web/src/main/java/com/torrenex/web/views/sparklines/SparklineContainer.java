/*
 * Base container for sparkline rows. It registers the two properties that the grid columns use:
 * name as a String and sparkline as a SparklineState.
 */
package com.torrenex.web.views.sparklines;

import com.torrenex.vaadin.shared.SparklineState;
import com.torrenex.web.common.items.containers.ItemContainer;

public abstract class SparklineContainer< T extends SparklineItem > extends ItemContainer< T >
{

  protected SparklineContainer( Class< T > type )
  {
    super( type );
    addProperty( SparklineItem.NAME_PROPERTY, String.class );
    addProperty( SparklineItem.SPARKLINE_PROPERTY, SparklineState.class );
  }

}
