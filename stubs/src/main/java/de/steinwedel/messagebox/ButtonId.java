// Stand-in for the MessageBox add-on de.steinwedel.messagebox (not served by Maven Central): the buttons a MessageBox can show, with their default captions.
package de.steinwedel.messagebox;

public enum ButtonId {
	OK("OK"), CANCEL("Cancel");

	final String caption;

	ButtonId(String caption) {
		this.caption = caption;
	}
}
