package com.torrenex.agent.config.transactions;

import com.google.gson.annotations.JsonAdapter;
import com.torrenex.agent.config.base.CheckedString;
import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.agent.config.base.TypedBeanAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A business transaction definition: which invocations form transactions of a type, how they
 * are named, and their policy. A discarding definition drops the invocations it matches.
 */
@JsonAdapter(TypedBeanAdapter.class)
public abstract class TransactionDef extends HierarchicalBean {

	private CheckedString description = new CheckedString();
	private boolean discard;
	private TransactionNaming naming = new TransactionNaming();
	private TransactionPolicy policy = new TransactionPolicy();
	private List<PolicySubDef> policySubDefs = new ArrayList<>();
	private String filter = "*";

	public abstract TransactionType getTransactionType();

	/**
	 * Sets the values that a new definition starts with.
	 */
	public void initDefault() {
		setDescription(new CheckedString());
		setDiscard(false);
		naming.setActive(false);
		policy.setActive(false);
	}

	/**
	 * The custom name, used while checked.
	 */
	public CheckedString getDescription() {
		return description;
	}

	public void setDescription(CheckedString description) {
		this.description = changed("description", this.description, description);
	}

	/**
	 * The name derived from what the definition matches.
	 */
	public String getAutomaticName() {
		return "*".equals(filter) ? getTransactionType().toString() : getTransactionType() + " " + filter;
	}

	public String getDisplayName() {
		return description.getOrDefault(getAutomaticName());
	}

	public boolean isDiscard() {
		return discard;
	}

	public void setDiscard(boolean discard) {
		this.discard = changed("discard", this.discard, discard);
	}

	public TransactionNaming getNaming() {
		return naming;
	}

	public boolean isNamingActive() {
		return naming.isActive();
	}

	public TransactionPolicy getPolicy() {
		return policy;
	}

	public boolean isPolicyActive() {
		return policy.isActive();
	}

	public List<PolicySubDef> getPolicySubDefs() {
		return policySubDefs;
	}

	public void setPolicySubDefs(List<PolicySubDef> policySubDefs) {
		this.policySubDefs = changed("policySubDefs", this.policySubDefs, policySubDefs);
	}

	/**
	 * What the definition matches: a URL pattern for web requests, a class name pattern for
	 * classes; "*" matches all.
	 */
	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = changed("filter", this.filter, filter);
	}
}
