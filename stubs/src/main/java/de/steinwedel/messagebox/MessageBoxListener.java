// Stand-in for the MessageBox add-on de.steinwedel.messagebox (not served by Maven Central): told which button closed the box.
package de.steinwedel.messagebox;

import java.io.Serializable;

public interface MessageBoxListener extends Serializable {
	void buttonClicked(ButtonId buttonId);
}
