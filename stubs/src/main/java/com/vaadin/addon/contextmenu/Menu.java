// Stand-in for the vaadin-context-menu add-on (not served by Maven Central): the menu type whose command runs when an item is chosen.
package com.vaadin.addon.contextmenu;

import java.io.Serializable;

public interface Menu {

	interface Command extends Serializable {
		void menuSelected(MenuItem selectedItem);
	}
}
