/*
 * Lists the probes that the recording panel offers, pairing each with an icon and a label made
 * from the probe's verbose name and an item noun. Lookups by numeric type id or by probe compare
 * getProbeType values and return null when nothing matches. Every constant uses the short
 * constructor, so recordByDefault is true for all of them.
 */
package com.torrenex.web.config.recording.probes;

import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.agent.config.recording.ProbeConfig;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.FontIcon;
import com.vaadin.server.Resource;

public enum ProbeType {
	
	JDBC(TorrenexProbe.JDBC, "statement", Icons.DATABASE),
	PERSISTENCE(TorrenexProbe.PERSISTENCE, "query", Icons.DATABASE),
	MONGO_DB(TorrenexProbe.MONGO_DB, "operation", Icons.DATABASE_CLOUD),
	CASSANDRA(TorrenexProbe.CASSANDRA, "operation", Icons.DATABASE_CLOUD),
	HBASE(TorrenexProbe.HBASE, "operation", Icons.DATABASE_CLOUD);
	
	public static ProbeType fromTypeId(int typeId) {
		for (ProbeType type: values()) {
			if (type.getProbeType() == typeId) {
				return type;
			}
		}
		return null;
	}
	
	public static ProbeType fromProbe(TorrenexProbe probe) {
		for (ProbeType type: values()) {
			if (type.getProbeType() == probe.getProbeType()) {
				return type;
			}
		}
		return null;
	}
	
	private TorrenexProbe probe;
	private Resource icon;
	private String label;
	private boolean recordByDefault;
	
	private ProbeType(TorrenexProbe probe, String itemName, FontIcon icon) {
		this(probe, itemName, icon, true);
	}
	
	private ProbeType(TorrenexProbe probe, String itemName, FontIcon icon, boolean recordByDefault) {
		this.probe = probe;
		// For example, JDBC's label ends in " statement" and MONGO_DB's in " operation".
		this.label = probe.getVerbose() + " " + itemName;
		this.recordByDefault = recordByDefault;
		this.icon = icon;
	}
	
	public TorrenexProbe getProbe() {
		return probe;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getProbeName() {
		return probe.getProbeName();
	}
	
	public int getProbeType() {
		return probe.getProbeType();
	}
	
	public Resource getIcon() {
		return icon;
	}
	
	public boolean isRecordByDefault() {
		return recordByDefault;
	}
	
	public String getProbeId() {
		return probe.getId();
	}
	
	public String getRecordingId() {
		return probe.getId();
	}
	
	@Override
	public String toString() {
		return probe.getVerbose();
	}
	
	public ProbeConfig createRecordingOptions() {
		return probe.createProbeRecordingOptions();
	}

}
