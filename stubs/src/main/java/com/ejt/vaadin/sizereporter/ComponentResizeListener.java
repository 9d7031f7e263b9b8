// Stand-in for the SizeReporter add-on com.ejt.vaadin.sizereporter (not served by Maven Central): told a component's size.
package com.ejt.vaadin.sizereporter;

import java.io.Serializable;

public interface ComponentResizeListener extends Serializable {
	void sizeChanged(ComponentResizeEvent event);
}
