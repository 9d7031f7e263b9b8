package com.torrenex.data.user.viewsettings;

import com.torrenex.agent.config.transactions.PolicyEventType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Whether the dashboard shows a policy violation type as a problem, and from which count and share
 * of all invocations on.
 */
public class ProblemPolicyEventConfig implements Serializable {

	/** The policy violation types that can be problems, in display order. */
	public static final List<PolicyEventType> ALL_POLICY_TYPES = Collections.unmodifiableList(Arrays.asList(
			PolicyEventType.SLOW, PolicyEventType.VERY_SLOW, PolicyEventType.ERROR, PolicyEventType.OVERDUE));

	private PolicyEventType policyEventType;
	private boolean selected = true;
	private int absoluteThreshold;
	private int percentageThreshold;

	public PolicyEventType getPolicyEventType() {
		return policyEventType;
	}

	public void setPolicyEventType(PolicyEventType policyEventType) {
		this.policyEventType = policyEventType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getAbsoluteThreshold() {
		return absoluteThreshold;
	}

	public void setAbsoluteThreshold(int absoluteThreshold) {
		this.absoluteThreshold = absoluteThreshold;
	}

	public int getPercentageThreshold() {
		return percentageThreshold;
	}

	public void setPercentageThreshold(int percentageThreshold) {
		this.percentageThreshold = percentageThreshold;
	}
}
