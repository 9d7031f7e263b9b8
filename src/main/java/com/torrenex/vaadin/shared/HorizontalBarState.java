package com.torrenex.vaadin.shared;

import com.torrenex.vaadin.HorizontalBar;

import java.io.Serializable;

/**
 * A bar that fills a fraction of its cell, with a label. States of one column sort by the fraction.
 */
public class HorizontalBarState implements Serializable, Comparable<HorizontalBarState> {
	public String label = "";
	public float fraction;
	/**
	 * An extra style of the bar, e.g. "hide" to show the label alone.
	 */
	public String barStyleName = "";
	/**
	 * A CSS color for the bar; empty for the theme's.
	 */
	public String backgroundColor = "";

	@Override
	public int compareTo(HorizontalBarState other) {
		return Float.compare(fraction, other.fraction);
	}

	/**
	 * The bar as HTML, which is how grids show the state.
	 */
	@Override
	public String toString() {
		return HorizontalBar.encode(this);
	}
}
