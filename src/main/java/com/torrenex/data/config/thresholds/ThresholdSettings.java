package com.torrenex.data.config.thresholds;

import com.torrenex.agent.config.base.AbstractXmlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The thresholds of a group. They apply to the data of all VMs in the group and its subgroups.
 */
public class ThresholdSettings extends AbstractXmlBean {

	private List<Threshold> thresholds = new ArrayList<>();

	public List<Threshold> getThresholds() {
		return thresholds;
	}

	public void setThresholds(List<Threshold> thresholds) {
		this.thresholds = changed("thresholds", this.thresholds, thresholds);
	}

	public int getActiveThresholdCount() {
		return (int) thresholds.stream().filter(Threshold::isActive).count();
	}
}
