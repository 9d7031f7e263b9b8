package com.torrenex.data.config.thresholds;

import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.agent.config.base.CheckedString;
import com.torrenex.data.vmdata.PersistentTelemetryIdentifier;

/**
 * Bounds for the values of a telemetry line; a value beyond an enabled bound is a violation.
 * Each bound is entered at a unit level of the telemetry's unit (e.g. MB for bytes).
 */
public class Threshold extends AbstractXmlBean {

	private PersistentTelemetryIdentifier telemetryIdentifier;
	private CheckedString customName = new CheckedString();
	private boolean lowerBoundEnabled;
	private long lowerBound;
	private int lowerBoundUnitLevel;
	private boolean upperBoundEnabled = true;
	private long upperBound;
	private int upperBoundUnitLevel;

	public PersistentTelemetryIdentifier getTelemetryIdentifier() {
		return telemetryIdentifier;
	}

	public void setTelemetryIdentifier(PersistentTelemetryIdentifier telemetryIdentifier) {
		this.telemetryIdentifier = changed("telemetryIdentifier", this.telemetryIdentifier, telemetryIdentifier);
	}

	/**
	 * The name that the threshold is shown under while checked, instead of the telemetry's.
	 */
	public CheckedString getCustomName() {
		return customName;
	}

	public void setCustomName(CheckedString customName) {
		this.customName = changed("customName", this.customName, customName);
	}

	public boolean isLowerBoundEnabled() {
		return lowerBoundEnabled;
	}

	public void setLowerBoundEnabled(boolean lowerBoundEnabled) {
		this.lowerBoundEnabled = changed("lowerBoundEnabled", this.lowerBoundEnabled, lowerBoundEnabled);
	}

	public long getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(long lowerBound) {
		this.lowerBound = changed("lowerBound", this.lowerBound, lowerBound);
	}

	public int getLowerBoundUnitLevel() {
		return lowerBoundUnitLevel;
	}

	public void setLowerBoundUnitLevel(int lowerBoundUnitLevel) {
		this.lowerBoundUnitLevel = changed("lowerBoundUnitLevel", this.lowerBoundUnitLevel, lowerBoundUnitLevel);
	}

	public boolean isUpperBoundEnabled() {
		return upperBoundEnabled;
	}

	public void setUpperBoundEnabled(boolean upperBoundEnabled) {
		this.upperBoundEnabled = changed("upperBoundEnabled", this.upperBoundEnabled, upperBoundEnabled);
	}

	public long getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(long upperBound) {
		this.upperBound = changed("upperBound", this.upperBound, upperBound);
	}

	public int getUpperBoundUnitLevel() {
		return upperBoundUnitLevel;
	}

	public void setUpperBoundUnitLevel(int upperBoundUnitLevel) {
		this.upperBoundUnitLevel = changed("upperBoundUnitLevel", this.upperBoundUnitLevel, upperBoundUnitLevel);
	}

	/**
	 * Whether the threshold has a bound to check.
	 */
	public boolean isActive() {
		return lowerBoundEnabled || upperBoundEnabled;
	}
}
