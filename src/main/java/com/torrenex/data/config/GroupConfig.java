package com.torrenex.data.config;

import com.torrenex.agent.config.VmType;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.agent.config.recording.RecordingOptions;
import com.torrenex.agent.config.recording.SamplingOptions;
import com.torrenex.agent.config.telemetry.TelemetrySettings;
import com.torrenex.agent.config.transactions.TransactionSettings;
import com.torrenex.data.config.thresholds.ThresholdSettings;
import com.torrenex.data.config.triggers.TriggerSettings;
import com.torrenex.data.vmdata.VmIdentifier;

import java.util.Arrays;
import java.util.List;

/**
 * The recording configuration of a VM group or pool. Its hierarchy path is its name, e.g.
 * "backend/pool1"; the root group, with the empty path, holds the settings of all VMs. A group
 * takes each category of settings from its parent unless it overrides it (the category is used).
 * Thresholds and triggers are never inherited.
 */
public class GroupConfig extends HierarchicalBean {

	private VmType groupType = VmType.GROUP;
	private TransactionSettings transactionSettings = new TransactionSettings();
	private SamplingOptions samplingOptions = new SamplingOptions();
	private RecordingOptions recordingOptions = new RecordingOptions();
	private TelemetrySettings telemetrySettings = new TelemetrySettings();
	private ThresholdSettings thresholdSettings = new ThresholdSettings();
	private TriggerSettings triggerSettings = new TriggerSettings();

	/**
	 * The configuration of the root group, with the default settings.
	 */
	public static GroupConfig createDefault() {
		return createDefault(VmIdentifier.ROOT_GROUP_IDENTIFIER);
	}

	/**
	 * A new group with the given name and type that overrides nothing.
	 */
	public static GroupConfig createDefault(VmIdentifier identifier) {
		GroupConfig config = new GroupConfig();
		config.setHierarchyPath(identifier.getName());
		config.setGroupType(identifier.getType());
		config.resetModified();
		return config;
	}

	public boolean isRoot() {
		return getHierarchyPath().isEmpty();
	}

	public VmType getGroupType() {
		return groupType;
	}

	public void setGroupType(VmType groupType) {
		this.groupType = changed("groupType", this.groupType, groupType);
	}

	public VmIdentifier getGroupIdentifier() {
		return new VmIdentifier(getHierarchyPath(), groupType);
	}

	public TransactionSettings getTransactionSettings() {
		return transactionSettings;
	}

	public SamplingOptions getSamplingOptions() {
		return samplingOptions;
	}

	public RecordingOptions getRecordingOptions() {
		return recordingOptions;
	}

	public TelemetrySettings getTelemetrySettings() {
		return telemetrySettings;
	}

	public ThresholdSettings getThresholdSettings() {
		return thresholdSettings;
	}

	public TriggerSettings getTriggerSettings() {
		return triggerSettings;
	}

	private List<Bean> getParts() {
		return Arrays.asList(transactionSettings, samplingOptions, recordingOptions, telemetrySettings,
				thresholdSettings, triggerSettings);
	}

	/**
	 * Whether the group or one of its categories of settings has changed.
	 */
	@Override
	public boolean isModified() {
		return super.isModified() || getParts().stream().anyMatch(Bean::isModified);
	}

	@Override
	public void resetModified() {
		super.resetModified();
		getParts().forEach(Bean::resetModified);
	}
}
