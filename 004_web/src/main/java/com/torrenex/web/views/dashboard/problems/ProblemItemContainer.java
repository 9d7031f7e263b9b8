/*
 * Holds the problem items shown in the grid, along with the largest event count and the largest
 * fraction among them, which ProblemItem uses to scale its bars so the largest item fills the
 * column.
 */
package com.torrenex.web.views.dashboard.problems;

import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.common.items.containers.ItemContainer;

import java.util.List;

public class ProblemItemContainer extends ItemContainer<ProblemItem> {

	private long maxCount;
	private double maxFraction;

	public ProblemItemContainer() {
		super(ProblemItem.class);
		addProperty("name", String.class);
		addProperty(ProblemItem.COUNT_PROPERTY, HorizontalBarState.class);
	}

	public long getMaxCount() {
		return maxCount;
	}
	
	public double getMaxFraction() {
		return maxFraction;
	}
	
	@Override
	public void setItems(List<ProblemItem> items) {
		// Both maxima are recomputed from scratch on each call. An empty list leaves them at 0,
		// which computeFraction handles with its zero guards.
		super.setItems(items);
		long maxCount = 0;
		double maxFraction = 0;
		for (ProblemItem item : items) {
			maxCount = Math.max(maxCount, item.getPolicyEventCount());
			maxFraction = Math.max(maxFraction, item.getFraction());
		}
		this.maxCount = maxCount;
		this.maxFraction = maxFraction;
	}
	
}
