// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a solid colour; toString gives its CSS form.
package com.vaadin.addon.charts.model.style;

public class SolidColor implements Color {

	private final int red;
	private final int green;
	private final int blue;
	private final Double opacity;

	public SolidColor(int red, int green, int blue) {
		this(red, green, blue, null);
	}

	public SolidColor(int red, int green, int blue, Double opacity) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.opacity = opacity;
	}

	@Override
	public String toString() {
		if (opacity == null) {
			return String.format("#%02x%02x%02x", red, green, blue);
		}
		return "rgba(" + red + "," + green + "," + blue + "," + opacity + ")";
	}
}
