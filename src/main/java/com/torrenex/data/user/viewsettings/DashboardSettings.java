/*
 * Keeps a user's dashboard choices: which measure ranks transactions and problems, which policy
 * violation types count as problems with their thresholds, and which sparklines appear. A new
 * instance fills the problem list with one config per entry of
 * ProblemPolicyEventConfig.ALL_POLICY_TYPES, in that order. Setters replace fields and lists
 * wholesale. Getters return the held lists themselves, so callers change them in place.
 */
package com.torrenex.data.user.viewsettings;

import com.torrenex.agent.config.transactions.PolicyEventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user has chosen in the dashboard.
 */
public class DashboardSettings implements Serializable {

	private TransactionPrimaryMeasure transactionPrimaryMeasure = TransactionPrimaryMeasure.TOTAL_TIME;
	private ProblemPolicyPrimaryMeasure problemPolicyPrimaryMeasure = ProblemPolicyPrimaryMeasure.ABSOLUTE;
	/**
	 * Holds four entries by default: SLOW, VERY_SLOW, ERROR and OVERDUE. Each is selected with
	 * zero count and share thresholds, per ProblemPolicyEventConfig's field defaults.
	 */
	private List<ProblemPolicyEventConfig> problemPolicyEventTypes = defaultProblemPolicyEventTypes();
	/**
	 * True by default, so the server's default telemetries show, and sparklineIds starts empty.
	 */
	private boolean defaultSparklineTypes = true;
	private List<String> sparklineIds = new ArrayList<>();

	/**
	 * Builds a new list and new config objects on each call, so no two instances share entries.
	 */
	private static List<ProblemPolicyEventConfig> defaultProblemPolicyEventTypes() {
		List<ProblemPolicyEventConfig> configs = new ArrayList<>();
		for (PolicyEventType type : ProblemPolicyEventConfig.ALL_POLICY_TYPES) {
			ProblemPolicyEventConfig config = new ProblemPolicyEventConfig();
			config.setPolicyEventType(type);
			configs.add(config);
		}
		return configs;
	}

	public TransactionPrimaryMeasure getTransactionPrimaryMeasure() {
		return transactionPrimaryMeasure;
	}

	public void setTransactionPrimaryMeasure(TransactionPrimaryMeasure transactionPrimaryMeasure) {
		this.transactionPrimaryMeasure = transactionPrimaryMeasure;
	}

	public ProblemPolicyPrimaryMeasure getProblemPolicyPrimaryMeasure() {
		return problemPolicyPrimaryMeasure;
	}

	public void setProblemPolicyPrimaryMeasure(ProblemPolicyPrimaryMeasure problemPolicyPrimaryMeasure) {
		this.problemPolicyPrimaryMeasure = problemPolicyPrimaryMeasure;
	}

	public List<ProblemPolicyEventConfig> getProblemPolicyEventTypes() {
		return problemPolicyEventTypes;
	}

	public void setProblemPolicyEventTypes(List<ProblemPolicyEventConfig> problemPolicyEventTypes) {
		this.problemPolicyEventTypes = problemPolicyEventTypes;
	}

	/**
	 * Whether the sparklines show the server's default telemetries instead of the sparkline ids.
	 */
	public boolean isDefaultSparklineTypes() {
		return defaultSparklineTypes;
	}

	public void setDefaultSparklineTypes(boolean defaultSparklineTypes) {
		this.defaultSparklineTypes = defaultSparklineTypes;
	}

	/**
	 * The combined telemetry ids of the chosen sparklines, in display order.
	 */
	public List<String> getSparklineIds() {
		return sparklineIds;
	}

	public void setSparklineIds(List<String> sparklineIds) {
		this.sparklineIds = sparklineIds;
	}
}
