package com.torrenex.data.config.triggers.actions;

import com.google.gson.annotations.JsonAdapter;
import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.agent.config.base.TypedBeanAdapter;

/**
 * Something a trigger does when it fires.
 */
@JsonAdapter(TypedBeanAdapter.class)
public abstract class TriggerAction extends AbstractXmlBean {

	public abstract ActionType getActionType();

	/**
	 * The line that the action table shows: the type, and what the action says or makes.
	 */
	public String getDescription() {
		String details = getDetails();
		return details == null || details.isEmpty() ? getActionType().toString() : getActionType() + ": " + details;
	}

	protected abstract String getDetails();
}
