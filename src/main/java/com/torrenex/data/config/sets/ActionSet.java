/*
 * Names a list of trigger actions so it can be saved and later added to other groups.
 */
package com.torrenex.data.config.sets;

import com.torrenex.data.config.triggers.actions.TriggerAction;

import java.util.Collection;

/**
 * A saved set of trigger actions.
 */
public class ActionSet extends AbstractSet<TriggerAction> {

	public ActionSet() {
	}

	public ActionSet(String name, Collection<TriggerAction> items) {
		super(name, items);
	}
}
