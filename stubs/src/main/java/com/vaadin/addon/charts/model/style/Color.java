// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a colour of a chart element.
package com.vaadin.addon.charts.model.style;

import java.io.Serializable;

public interface Color extends Serializable {
}
