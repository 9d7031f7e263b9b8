/*
 * Keeps a group's list of triggers and counts the enabled ones.
 */
package com.torrenex.data.config.triggers;

import com.torrenex.agent.config.base.AbstractXmlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The triggers of a group.
 */
public class TriggerSettings extends AbstractXmlBean {

	private List<Trigger> triggers = new ArrayList<>();

	public List<Trigger> getTriggers() {
		return triggers;
	}

	public void setTriggers(List<Trigger> triggers) {
		this.triggers = changed("triggers", this.triggers, triggers);
	}

	/**
	 * Counts only triggers whose isEnabled is true; an empty list gives 0, and the long count is
	 * narrowed to int.
	 */
	public int getActiveTriggerCount() {
		return (int) triggers.stream().filter(Trigger::isEnabled).count();
	}
}
