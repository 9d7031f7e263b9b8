package com.torrenex.agent.config.base;

/**
 * A part of a group's recording configuration that the group either sets itself (used) or takes
 * from its parent group.
 */
public abstract class OverridableSettings extends AbstractXmlBean {

	private boolean used;

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = changed("used", this.used, used);
	}
}
