// Stand-in for the Vaadin Charts add-on (not served by Maven Central): listener for clicks on the plot area.
package com.vaadin.addon.charts;

import java.io.Serializable;

public interface ChartClickListener extends Serializable {
	void onClick(ChartClickEvent event);
}
