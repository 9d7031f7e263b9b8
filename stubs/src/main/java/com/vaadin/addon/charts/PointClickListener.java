// Stand-in for the Vaadin Charts add-on (not served by Maven Central): listener for point clicks.
package com.vaadin.addon.charts;

import java.io.Serializable;

public interface PointClickListener extends Serializable {
	void onClick(PointClickEvent event);
}
