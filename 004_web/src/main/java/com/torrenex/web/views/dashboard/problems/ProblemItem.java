/*
 * Represents one row of the problems grid: a dashboard transaction paired with one policy event
 * type, so a transaction can appear once for each selected type. Reading the count property builds
 * a horizontal bar state on demand. Its label, length and color come from the event count, that
 * count's share of the transaction's total, the current user's primary measure setting and the
 * maxima kept by ProblemItemContainer. Equality and hashing add the event type to the inherited
 * transaction comparison.
 */
package com.torrenex.web.views.dashboard.problems;

import com.ejt.framework.format.NumberFormatter;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.user.viewsettings.ProblemPolicyPrimaryMeasure;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.ChartColors;
import com.torrenex.web.common.items.CopyableItem;
import com.torrenex.web.views.dashboard.transactions.TransactionItem;
import com.torrenex.web.views.widgets.ValueFormatter;
import com.vaadin.addon.charts.model.style.SolidColor;
import com.vaadin.data.Container;

import org.jetbrains.annotations.NotNull;

public class ProblemItem extends TransactionItem {
	
	/**
	 * Property id under which the container registers the HorizontalBarState column and under
	 * which the grid renders and sorts the bar.
	 */
	public static final String COUNT_PROPERTY = "count";
	
	private PolicyEventType policyEventType;
	
	public ProblemItem(ProblemItemContainer itemContainer, DashboardTransaction transaction, PolicyEventType policyEventType) {
		super(itemContainer, transaction);
		this.policyEventType = policyEventType;
	}

	public ProblemItemContainer getItemContainer() {
		return (ProblemItemContainer)super.getContainer();
	}
	
	public PolicyEventType getPolicyEventType() {
		return policyEventType;
	}
	
	@Override
	public Object getPropertyValue(Object propertyId) {
		// The count property is not stored: a new bar state is built on each read, so it follows
		// the measure setting in force at that moment.
		if (propertyId.equals(COUNT_PROPERTY)) {
			return createBarState();
		}
		return super.getPropertyValue(propertyId);
	}
	
	public long getPolicyEventCount() {
		return getTransaction().getCount(policyEventType);
	}
	
	public double getFraction() {
		// Share of the transaction's total count that had this event type, e.g. 30 of 120 gives
		// 0.25. ProblemsPanel only creates items for transactions with a positive total, so in
		// that flow the divisor is never zero.
		return 1D * getPolicyEventCount() / getTransaction().getTotalCount();
	}

	private HorizontalBarState createBarState() {
		HorizontalBarState state = new HorizontalBarState();
		state.label = buildLabel();
		state.fraction = computeFraction();
		state.backgroundColor = colorFor(policyEventType);
		return state;
	}
	
	// bar length relative to the largest value in the container
	private float computeFraction() {
		ProblemPolicyPrimaryMeasure measure = getPrimaryMeasure();
		// ABSOLUTE divides by the container's largest count, e.g. counts 5 and 20 give bars of
		// 0.25 and 1.0. Math.max(1, ...) keeps the divisor at least 1 when every count is 0.
		switch (measure) {
		case ABSOLUTE:
			return 1F * getPolicyEventCount() / Math.max(1, getItemContainer().getMaxCount());
		case PERCENTAGE:
			// PERCENTAGE divides by the largest fraction instead, e.g. fractions 0.1 and 0.4 give
			// 0.25 and 1.0; a maximum of 0 yields an empty bar.
			double maxFraction = getItemContainer().getMaxFraction();
			return maxFraction == 0D ? 0F : (float)(getFraction() / maxFraction);
		default:
			// Reached only for a measure constant that has no case above.
			throw new RuntimeException(measure.name());
		}
	}

	private @NotNull String buildLabel() {
		StringBuilder label = new StringBuilder();
		ProblemPolicyPrimaryMeasure measure = getPrimaryMeasure();
		String count = ValueFormatter.formatGroupedDigits(getPolicyEventCount());
		double fraction = getFraction();
		// Fractions of 1 or more print as a plain 100. Otherwise 100 times the fraction is
		// formatted by NumberFormatter with the precision argument 2.
		String percent = (fraction >= 1D ? "100" : NumberFormatter.formatDecimal(100D * fraction, 2)) + " %";
		String primary, secondary;
		// The selected measure goes first and the other one goes in parentheses, followed by the
		// event type's qualifier, e.g. with ABSOLUTE: grouped count, then "(percent %)", then the
		// qualifier.
		switch (measure) {
		case ABSOLUTE:
			primary = count;
			secondary = percent;
			break;
		case PERCENTAGE:
			primary = percent;
			secondary = count;
			break;
		default:
			throw new RuntimeException(measure.name());
		}
		label.append(primary).append(" (").append(secondary).append(") ").append(policyEventType.getTransactionCountQualifier());
		return label.toString();
	}
	
	private ProblemPolicyPrimaryMeasure getPrimaryMeasure() {
		// Looked up on every call rather than cached, so a measure saved by the config window
		// takes effect at the next property read.
		return WebApplication.getCurrent().getUser().getViewSettings().getDashboardSettings().getProblemPolicyPrimaryMeasure();
	}

	private static String colorFor(PolicyEventType policyEventType) {
		SolidColor color = ChartColors.getColor(policyEventType);
		// Types without a chart color get an empty background string instead of null.
		return color == null ? "" : color.toString();
	}
	
	@Override
	public void configureColumns(CopyableItem copyableItem) {
		super.configureColumns(copyableItem);
		// After the inherited column setup, a change notification for the count property makes
		// listeners read the bar state again.
		notifyPropertyChanged(COUNT_PROPERTY);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		else if (obj == null) {
			return false;
		}
		else if (getClass() != obj.getClass()) {
			return false;
		}
		else if (!super.equals(obj)) {
			return false;
		}
		ProblemItem other = (ProblemItem)obj;
		// Event types are enum constants, so identity comparison is enough.
		if (policyEventType != other.policyEventType) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + policyEventType.hashCode();
		return result;
	}

	@Override
	public Container getContainer() {
		return getItemContainer();
	}

}
