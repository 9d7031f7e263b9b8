/*
 * Offers the three ways sparklines in the VM tree can be scaled and maps each one to its stored
 * SparkLineScaleMode. Each constant creates a Scaler for the shown telemetry types. SEPARATE
 * creates none, so every sparkline keeps its own maximum. GROUP equalizes the sparklines of
 * sibling rows per telemetry type inside apply, while COMMON gathers every sparkline passed to
 * apply and equalizes them all per type in finish. toString gives the label shown in the settings
 * options.
 */
package com.torrenex.web.views.vms;

import com.ejt.framework.util.DoubleHolder;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.torrenex.data.user.viewsettings.SparkLineScaleMode;
import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleRow.Scale;
import com.torrenex.web.common.table.tree.SampleRow.Scaler;
import com.torrenex.web.views.vms.tree.AbstractVmItem;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public enum SparkLineScale {
	SEPARATE("Separately for each JVM", SparkLineScaleMode.SEPARATE) {
		@Override
		public Scaler createScaler(Collection<TelemetryType> telemetryTypes) {
			return null;
		}
	},

	GROUP("With a common scale for each group", SparkLineScaleMode.GROUP) {
		@Override
		public Scaler createScaler(Collection<TelemetryType> telemetryTypes) {
			return new GroupScale(telemetryTypes);
		}
	},

	COMMON("With a common scale for all JVMs", SparkLineScaleMode.COMMON) {
		@Override
		public Scaler createScaler(Collection<TelemetryType> telemetryTypes) {
			return new CommonScale(telemetryTypes);
		}
	};

	/**
	 * Returns null when no constant carries the given mode, which includes a null mode.
	 */
	public static SparkLineScale fromMode(SparkLineScaleMode mode) {
		for (SparkLineScale scale : values()) {
			if (scale.getMode() == mode)
				return scale;
		}
		return null;
	}

	private String label;
	private SparkLineScaleMode mode;

	SparkLineScale(String label, SparkLineScaleMode mode) {
		this.label = label;
		this.mode = mode;
	}

	public abstract Scaler createScaler(Collection<TelemetryType> telemetryTypes);

	public SparkLineScaleMode getMode() {
		return mode;
	}

	@Override
	public String toString() {
		return label;
	}

	private static abstract class ScaleBase extends Scale {
		private Collection<TelemetryType> telemetryTypes;

		protected ScaleBase(Collection<TelemetryType> telemetryTypes) {
			this.telemetryTypes = telemetryTypes;
		}

		public Collection<TelemetryType> getTelemetryTypes() {
			return telemetryTypes;
		}

		/**
		 * Looks up a row's sparkline by the telemetry identifier string, the same key the VM tree
		 * container uses as the column property id; every row passed in has to be an
		 * AbstractVmItem.
		 */
		protected SparkLineItem findItem(SampleRow row, TelemetryType type) {
			return ((AbstractVmItem) row).getSparkLine(type.getTelemetryIdentifier().toString());
		}

		protected Map<TelemetryType, DoubleHolder> createMaxMap() {
			Map<TelemetryType, DoubleHolder> maxMap = Maps.newHashMap();
			for (TelemetryType type : telemetryTypes) {
				maxMap.put(type, new DoubleHolder());
			}
			return maxMap;
		}

		/**
		 * Raises the running maximum for the sparkline's own telemetry type to its scaled max
		 * display value; the type has to be one of those given to createMaxMap, since only those
		 * have a holder.
		 */
		protected void applyMax(SparkLineItem sparkLine, Map<TelemetryType, DoubleHolder> maxMap) {
			SparkLineData data = sparkLine.getData();
			DoubleHolder max = maxMap.get(data.getTelemetryType());
			max.setValue(Math.max(max.getValue(), data.getScaledMaxDisplayValue()));
		}

	}

	private static class GroupScale extends ScaleBase {
		public GroupScale(Collection<TelemetryType> telemetryTypes) {
			super(telemetryTypes);
		}

		/**
		 * Scales only the direct children of the given row, and each call computes its own maxima.
		 * Example: two child VMs whose scaled CPU maxima are 3 and 7 both get CPU scale 7, while
		 * each other type is maximized separately. A row without children is left unchanged.
		 */
		@Override
		public void apply(SampleRow row) {
			Collection<TelemetryType> telemetryTypes = getTelemetryTypes();
			Collection<SampleRow> children = row.getChildren();
			if (children != null && children.size() > 0) {
				Map<TelemetryType, DoubleHolder> maxMap = createMaxMap();
				for (SampleRow child : children) {
					for (TelemetryType type : telemetryTypes) {
						SparkLineItem sparkLine = findItem(child, type);
						applyMax(sparkLine, maxMap);
					}
				}
				for (SampleRow child : children) {
					for (TelemetryType type : telemetryTypes) {
						SparkLineItem sparkLine = findItem(child, type);
						sparkLine.setScale(maxMap.get(type).getValue());
					}
				}
			}
		}
	}

	private static class CommonScale extends ScaleBase {
		private Set<SparkLineItem> items = Sets.newHashSet();

		public CommonScale(Collection<TelemetryType> telemetryTypes) {
			super(telemetryTypes);
		}

		/**
		 * Only collects here; scales are set in finish, after every row has been passed, so that
		 * each maximum covers all of them.
		 */
		@Override
		public void apply(SampleRow item) {
			for (TelemetryType type : getTelemetryTypes()) {
				items.add(findItem(item, type));
			}
		}

		@Override
		public void finish() {
			// Two passes are needed: the first finds each type's maximum over all gathered
			// sparklines, and the second writes that maximum into every one of them.
			Map<TelemetryType, DoubleHolder> maxMap = createMaxMap();
			for (SparkLineItem sparkLine : items) {
				applyMax(sparkLine, maxMap);
			}
			for (SparkLineItem sparkLine : items) {
				sparkLine.setScale(maxMap.get(sparkLine.getData().getTelemetryType()).getValue());
			}

		}
	};
}
