// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a title text and its font size.
package com.vaadin.addon.charts.model;

import java.io.Serializable;

public class Title implements Serializable {

	private String text;
	private String fontSize;

	public Title() {
	}

	public Title(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
}
