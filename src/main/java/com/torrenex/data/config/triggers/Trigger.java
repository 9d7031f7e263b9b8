/*
 * Holds a trigger's configuration as a bean: an enabled flag, the ordered list of actions and the
 * identifier of the threshold it watches. Each setter stores the value that changed returns for
 * its property name.
 */
package com.torrenex.data.config.triggers;

import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.data.config.triggers.actions.TriggerAction;
import com.torrenex.data.vmdata.ThresholdIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition on a group's data and the actions that run when it is met: the trigger fires when
 * its threshold is violated.
 */
public class Trigger extends AbstractXmlBean {

	/**
	 * Starts enabled, so a new trigger is counted by TriggerSettings.getActiveTriggerCount.
	 */
	private boolean enabled = true;
	private List<TriggerAction> triggerActions = new ArrayList<>();
	/**
	 * Null until set; no default threshold is chosen.
	 */
	private ThresholdIdentifier thresholdIdentifier;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = changed("enabled", this.enabled, enabled);
	}

	public List<TriggerAction> getTriggerActions() {
		return triggerActions;
	}

	public void setTriggerActions(List<TriggerAction> triggerActions) {
		this.triggerActions = changed("triggerActions", this.triggerActions, triggerActions);
	}

	public ThresholdIdentifier getThresholdIdentifier() {
		return thresholdIdentifier;
	}

	public void setThresholdIdentifier(ThresholdIdentifier thresholdIdentifier) {
		this.thresholdIdentifier = changed("thresholdIdentifier", this.thresholdIdentifier, thresholdIdentifier);
	}
}
