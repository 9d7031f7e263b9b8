package com.torrenex.vaadin.shared;

import java.io.Serializable;

/**
 * A bar for a value and its change against a reference: the fraction of the cell that the value
 * fills and the change as a fraction of the value (negative for a decrease).
 */
public class DiffBarState implements Serializable {
	public String label = "";
	public float fraction;
	public float changeFraction;
}
