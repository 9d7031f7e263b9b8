package com.torrenex.data.vmdata;

import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.data.config.FrequencyUnit;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a telemetry tree: a chart with lines (Data) of one unit, and child nodes. A node
 * without a description only groups its children.
 */
public class TelemetryNode implements Serializable {
	private String description;
	private TelemetryUnit telemetryUnit;
	private boolean stackedData;
	private List<Data> data = new ArrayList<>();
	private List<TelemetryNode> children = new ArrayList<>();
	private transient String unitLabel = "";
	private transient int unitLevels;

	public TelemetryNode() {
	}

	public TelemetryNode(String description, TelemetryUnit telemetryUnit, boolean stackedData) {
		this.description = description;
		this.telemetryUnit = telemetryUnit;
		this.stackedData = stackedData;
	}

	public String getDescription() {
		return description;
	}

	public TelemetryUnit getTelemetryUnit() {
		return telemetryUnit;
	}

	/**
	 * Whether the lines add up, e.g. the pools of the heap.
	 */
	public boolean isStackedData() {
		return stackedData;
	}

	public List<Data> getData() {
		return data;
	}

	public List<TelemetryNode> getChildren() {
		return children;
	}

	/**
	 * The label of the unit chosen by the last calculateUnitScale call.
	 */
	public String getUnitLabel() {
		return unitLabel == null ? "" : unitLabel;
	}

	/**
	 * How many unit levels the values were scaled up by the last calculateUnitScale call.
	 */
	public int getUnitLevels() {
		return unitLevels;
	}

	/**
	 * Chooses the unit in which the lines are shown: values per second are converted to the given
	 * frequency unit; other values move up the unit's levels (factor 1024 for bytes, else 1000)
	 * while the largest value is at least one factor.
	 */
	public void calculateUnitScale(FrequencyUnit frequencyUnit) {
		unitLevels = 0;
		if (telemetryUnit == null) {
			unitLabel = "";
			return;
		}
		if (telemetryUnit == TelemetryUnit.PER_SECOND && frequencyUnit != null) {
			unitLabel = frequencyUnit.getLabel();
			scaleData(secondsPer(frequencyUnit), 1);
			return;
		}
		long factor = telemetryUnit == TelemetryUnit.BYTES ? 1024 : 1000;
		long max = 0;
		for (Data line : data) {
			for (long value : line.data) {
				max = Math.max(max, value);
			}
		}
		long divisor = 1;
		while (unitLevels < telemetryUnit.getLabels().length - 1 && max / divisor >= factor) {
			divisor *= factor;
			unitLevels++;
		}
		unitLabel = telemetryUnit.getLabel(unitLevels);
		scaleData(1, divisor);
	}

	private static long secondsPer(FrequencyUnit frequencyUnit) {
		switch (frequencyUnit) {
		case PER_MINUTE:
			return 60;
		case PER_HOUR:
			return 3600;
		default:
			return 1;
		}
	}

	private void scaleData(long multiplier, long divisor) {
		for (Data line : data) {
			line.multiplier = multiplier;
			line.divisor = divisor;
		}
	}

	/**
	 * One line of a telemetry node. Long.MIN_VALUE marks a sample time without a value.
	 */
	public static class Data implements Serializable {
		private String subId;
		private String description;
		private long[] data = new long[0];
		private transient long multiplier = 1;
		private transient long divisor = 1;

		public Data() {
		}

		public Data(String subId, String description, long[] data) {
			this.subId = subId;
			this.description = description;
			this.data = data;
		}

		public String getSubId() {
			return subId;
		}

		public String getDescription() {
			return description;
		}

		public long[] getData() {
			return data;
		}

		/**
		 * The values in the unit chosen by the node's calculateUnitScale, null where a value is
		 * missing.
		 */
		public List<BigDecimal> getUnitScaledData() {
			List<BigDecimal> result = new ArrayList<>(data.length);
			for (long value : data) {
				if (value == Long.MIN_VALUE) {
					result.add(null);
				} else {
					BigDecimal scaled = BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier));
					result.add(divisor <= 1 ? scaled : scaled.divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP));
				}
			}
			return result;
		}
	}
}
