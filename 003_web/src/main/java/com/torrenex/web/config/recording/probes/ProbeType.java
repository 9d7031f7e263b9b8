/*
 * Lists the probes the UI can configure. Each constant ties a display label, a key and an icon to
 * the matching TorrenexProbe. Lookups by probe or probe type number scan the constants linearly
 * and return null when nothing matches.
 */
package com.torrenex.web.config.recording.probes;

import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.agent.config.recording.ProbeConfig;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

public enum ProbeType {
    /**
     * The arguments are the label, the key (also returned as id and name), the agent probe and the
     * icon name. The icon name jdbc resolves to icons/probe_jdbc_16.png.
     */
    JDBC("JDBC", "jdbc", TorrenexProbe.JDBC, "jdbc"), 
    PERSISTENCE("JPA/Hibernate", "jpaHibernate", TorrenexProbe.PERSISTENCE, "persistence"),
    MONGO_DB("Mongo DB", "mongodb", TorrenexProbe.MONGO_DB, "nosql"), 
    CASSANDRA("Cassandra", "cassandra", TorrenexProbe.CASSANDRA, "nosql"),
    HBASE("HBase", "hbase", TorrenexProbe.HBASE, "nosql");

    /**
     * Compares against each constant's getProbeType. Returns null if no constant matches.
     */
    public static ProbeType findByProbeType(int probeTypeOrdinal) {
        for (ProbeType type : values()) {
            if (type.getProbeType() == probeTypeOrdinal) {
                return type;
            }
        }
        return null;
    }

    public static ProbeType findByProbe(TorrenexProbe probe) {
        for (ProbeType type : values()) {
            // Matches by probe type number rather than by probe identity.
            if (type.getProbeType() == probe.getProbeType()) {
                return type;
            }
        }
        return null;
    }

    private String label;
    private String key;
    private TorrenexProbe probe;
    private Resource icon;
    private boolean enabledByDefault;

    private ProbeType(String label, String key, TorrenexProbe probe, String iconName) {
        // All five constants use this constructor, so each of them is enabled by default.
        this(label, key, probe, iconName, true);
    }

    private ProbeType(String label, String key, TorrenexProbe probe, String iconName, boolean enabledByDefault) {
        this.label = label;
        this.key = key;
        this.probe = probe;
        this.enabledByDefault = enabledByDefault;
        icon = new ThemeResource("icons/probe_" + iconName + "_16.png");
    }

    public TorrenexProbe getProbe() {
        return probe;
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

    public boolean isEnabledByDefault() {
        return enabledByDefault;
    }

    public String getId() {
        return key;
    }

    /**
     * Returns the same key as getId.
     */
    public String getName() {
        return key;
    }

    @Override
    public String toString() {
        // The label is what ProbePanel shows as the checkbox caption.
        return label;
    }

    /**
     * Delegates to the agent probe. ProbePanel.save calls this once per probe type when it
     * rebuilds the configs.
     */
    public ProbeConfig createRecordingOptions() {
        return probe.createProbeRecordingOptions();
    }
}
