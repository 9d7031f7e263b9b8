/*
 * Turns one transaction and one policy event type into a row of the problems grid, with a bar
 * whose label and length show how often that event occurred. The count comes from the transaction
 * for that type, and the percentage is that count divided by the transaction's total count. The
 * user's primary measure decides which of the two leads the label and which of the shared maxima
 * in the data provider scales the bar. Equality adds the event type to the parent's check, so one
 * transaction can produce one distinct row per type.
 */
package com.torrenex.web.views.dashboard.problems;

import com.ejt.framework.format.NumberFormatter;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.user.viewsettings.ProblemPolicyPrimaryMeasure;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.common.PolicyEventColors;
import com.torrenex.web.views.dashboard.transactions.AbstractDashboardTransactionItem;
import com.torrenex.web.views.format.ViewFormatter;
import com.vaadin.addon.charts.model.style.SolidColor;

import org.jetbrains.annotations.NotNull;

public class ProblemItem extends AbstractDashboardTransactionItem {
    private ProblemsDataProvider dataProvider;
    private PolicyEventType policyEventType;

    public ProblemItem(ProblemsDataProvider dataProvider, DashboardTransaction transaction,
            PolicyEventType policyEventType) {
        super(transaction);
        this.dataProvider = dataProvider;
        this.policyEventType = policyEventType;
    }

    public PolicyEventType getPolicyEventType() {
        return policyEventType;
    }

    public long getCount() {
        return getTransaction().getCount(policyEventType);
    }

    /**
     * A fraction from 0 to 1, not a percent: 30 of 120 gives 0.25. A total count of zero would
     * give an infinite or NaN result, so callers must only build items for transactions with
     * calls.
     */
    public double getPercentage() {
        return 1D * getCount() / getTransaction().getTotalCount();
    }

    /**
     * The label, fraction and colour are recomputed on every call, so a change of the primary
     * measure shows once the grid renders again.
     */
    public HorizontalBarState getHorizontalBarState() {
        HorizontalBarState state = new HorizontalBarState();
        state.label = getLabel();
        state.fraction = getBarFraction();
        state.backgroundColor = getBarColor(policyEventType);
        return state;
    }

    // Bar length relative to the largest value of the primary measure among all problems
    private float getBarFraction() {
        ProblemPolicyPrimaryMeasure primaryMeasure = getPrimaryMeasure();
        switch (primaryMeasure) {
            case ABSOLUTE:
                // The max with 1 avoids a division by zero when every count is zero: a count of 40
                // against a maximum of 160 gives 0.25.
                return 1F * getCount() / Math.max(1, dataProvider.getMaxCount());
            case PERCENTAGE:
                double max = dataProvider.getMaxPercentage();
                // With no percentage above zero the bar is empty instead of NaN.
                if (max == 0) {
                    return 0;
                }
                return (float) (getPercentage() / max);
            default:
                throw new RuntimeException(primaryMeasure.name());
        }
    }

    @NotNull
    private String getLabel() {
        String first;
        String second;
        StringBuilder builder = new StringBuilder();
        ProblemPolicyPrimaryMeasure primaryMeasure = getPrimaryMeasure();
        String count = ViewFormatter.formatCount(getCount());
        double percentage = getPercentage();
        // A share of 1 or more prints as "100" rather than going through formatDecimal: a share of
        // 0.015 is passed as 1.5 with 2 as the second argument.
        String percent = (percentage >= 1 ? "100" : NumberFormatter.formatDecimal(100 * percentage, 2)) + " %";
        switch (primaryMeasure) {
            case ABSOLUTE:
                first = count;
                second = percent;
                break;
            case PERCENTAGE:
                first = percent;
                second = count;
                break;
            default:
                throw new RuntimeException(primaryMeasure.name());
        }
        builder.append(first);
        builder.append(" (");
        builder.append(second);
        builder.append(") ");
        // The label ends with the event type's qualifier, giving "12 (6 %) " followed by that text
        // under the absolute measure.
        builder.append(policyEventType.getTransactionCountQualifier());
        return builder.toString();
    }

    private ProblemPolicyPrimaryMeasure getPrimaryMeasure() {
        return com.torrenex.web.WebApplication.getCurrent().getUser().getViewSettings().getDashboardSettings().getProblemPolicyPrimaryMeasure();
    }

    private static String getBarColor(PolicyEventType type) {
        SolidColor solidColor = PolicyEventColors.getColor(type);
        if (solidColor != null) {
            return solidColor.toString();
        }
        // Types without a colour in PolicyEventColors get an empty string as the bar background.
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ProblemItem that = (ProblemItem) o;

        // Two items for the same transaction differ only by event type, so this check keeps them
        // apart.
        if (policyEventType != that.policyEventType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + policyEventType.hashCode();
        return result;
    }

}
