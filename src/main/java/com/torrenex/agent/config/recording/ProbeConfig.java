/*
 * Holds whether a group records one probe, starting as recorded; the setter stores a null argument
 * as false.
 */
package com.torrenex.agent.config.recording;

import com.torrenex.agent.config.base.AbstractXmlBean;

/**
 * Whether a group records a probe. toString gives the probe's name.
 */
public class ProbeConfig extends AbstractXmlBean {

	private TorrenexProbe probe;
	private boolean record = true;

	public ProbeConfig() {
	}

	public ProbeConfig(TorrenexProbe probe) {
		this.probe = probe;
	}

	public boolean isRecord() {
		return record;
	}

	public void setRecord(Boolean record) {
		this.record = changed("record", this.record, Boolean.TRUE.equals(record));
	}

	@Override
	public String toString() {
		// Gives an empty caption while the no-argument constructor has left the probe unset.
		return probe == null ? "" : probe.getVerbose();
	}
}
