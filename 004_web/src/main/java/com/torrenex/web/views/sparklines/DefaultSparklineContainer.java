/*
 * Concrete container that fixes the item type to plain SparklineItem.
 */
package com.torrenex.web.views.sparklines;

public class DefaultSparklineContainer extends SparklineContainer< SparklineItem >
{
  public DefaultSparklineContainer()
  {
    super( SparklineItem.class );
  }

}
