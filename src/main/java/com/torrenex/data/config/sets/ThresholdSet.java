/*
 * Names a list of thresholds so it can be saved and later added to other groups.
 */
package com.torrenex.data.config.sets;

import com.torrenex.data.config.thresholds.Threshold;

import java.util.Collection;

/**
 * A saved set of thresholds.
 */
public class ThresholdSet extends AbstractSet<Threshold> {

	public ThresholdSet() {
	}

	public ThresholdSet(String name, Collection<Threshold> items) {
		super(name, items);
	}
}
