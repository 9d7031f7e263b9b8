// Stand-in for the Vaadin Charts add-on (not served by Maven Central): listener for range selections.
package com.vaadin.addon.charts;

import java.io.Serializable;

public interface ChartSelectionListener extends Serializable {
	void onSelection(ChartSelectionEvent event);
}
