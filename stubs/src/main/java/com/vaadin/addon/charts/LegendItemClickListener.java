// Stand-in for the Vaadin Charts add-on (not served by Maven Central): listener for legend clicks.
package com.vaadin.addon.charts;

import java.io.Serializable;

public interface LegendItemClickListener extends Serializable {
	void onClick(LegendItemClickEvent event);
}
