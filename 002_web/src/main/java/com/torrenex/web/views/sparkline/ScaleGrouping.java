/*
 * Lists the ways spark line charts can share a vertical scale and maps each one to a stored
 * SparkLineScaleMode. Each constant supplies a tree visitor that sets the scale maximum on the
 * SparkLineView of every requested telemetry type. SEPARATE supplies none, GROUP a per-parent
 * calculator and COMMON a collecting calculator. Both calculators use shared helpers that build
 * one MaxHolder per type and raise it by each view's scaled maximum display value.
 */
package com.torrenex.web.views.sparkline;

import com.ejt.framework.util.MaxHolder;
import com.torrenex.data.user.viewsettings.SparkLineScaleMode;
import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.common.grid.tree.TreeNode;
import com.torrenex.web.views.sparkline.tree.TelemetryNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum ScaleGrouping {
	SEPARATE("Separately for each JVM", SparkLineScaleMode.SEPARATE) {
		@Override
		public TreeNode.NodeVisitor<Boolean, TelemetryNode> createCalculator(final Collection<TelemetryType> telemetryTypes) {
			// Returns null, so callers must check for it before visiting the tree.
			return null;
		}
	},
	GROUP("With a common scale for each group", SparkLineScaleMode.GROUP) {
		@Override
		public TreeNode.NodeVisitor<Boolean, TelemetryNode> createCalculator(final Collection<TelemetryType> telemetryTypes) {
			return new GroupScaleCalculator(telemetryTypes);
		}
	},
	COMMON("With a common scale for all JVMs", SparkLineScaleMode.COMMON) {
		@Override
		public TreeNode.NodeVisitor<Boolean, TelemetryNode> createCalculator(final Collection<TelemetryType> telemetryTypes) {
			return new CommonScaleCalculator(telemetryTypes);
		}
	};
	private final String label;
	private final SparkLineScaleMode scaleMode;

	public static ScaleGrouping fromScaleMode(SparkLineScaleMode scaleMode) {
		// Linear scan over the constants. It returns null when no constant carries the given mode,
		// which includes a null argument.
		for (ScaleGrouping grouping : values()) {
			if (grouping.getScaleMode() == scaleMode) {
				return grouping;
			}
		}
		return null;
	}

	private ScaleGrouping(String label, SparkLineScaleMode scaleMode) {
		this.label = label;
		this.scaleMode = scaleMode;
	}

	public abstract TreeNode.NodeVisitor<Boolean, TelemetryNode> createCalculator(Collection<TelemetryType> telemetryTypes);

	public SparkLineScaleMode getScaleMode() {
		return scaleMode;
	}

	@Override
	public String toString() {
		return label;
	}

	// Collects all visited views and applies one maximum per telemetry type when finished
	private static class CommonScaleCalculator extends AbstractScaleCalculator {
		/**
		 * A set, so a view reached more than once is counted and updated only once.
		 */
		private Set<SparkLineView> nodes = new HashSet<>();

		public CommonScaleCalculator(Collection<TelemetryType> telemetryTypes) {
			super(telemetryTypes);
		}

		@Override
		public void visit(TelemetryNode target) {
			for (TelemetryType telemetryType : getTelemetryTypes()) {
				nodes.add(getView(target, telemetryType));
			}
		}

		@Override
		public void finish() {
			Map<TelemetryType, MaxHolder> map = createMaxMap();
			for (SparkLineView view : nodes) {
				accumulateMax(view, map);
			}
			for (SparkLineView view : nodes) {
				view.setScaleMax(map.get(view.getData().getTelemetryType()).getMax());
			}
		}
	}

	// Applies one maximum per telemetry type to the direct children of each visited node
	private static class GroupScaleCalculator extends AbstractScaleCalculator {
		public GroupScaleCalculator(Collection<TelemetryType> telemetryTypes) {
			super(telemetryTypes);
		}

		@Override
		public void visit(TelemetryNode target) {
			Collection<TelemetryType> types = getTelemetryTypes();
			Collection<? extends TreeNode> children = target.getChildren();
			// Leaves have no children to group, so nothing is changed for them.
			if (children == null || children.isEmpty()) {
				return;
			}
			// A fresh map for each visited node keeps each group's maxima separate. For example,
			// children with 30 and 70 both get 70, while another parent's children are scaled on
			// their own.
			Map<TelemetryType, MaxHolder> map = createMaxMap();
			for (TreeNode childNode : children) {
				for (TelemetryType type : types) {
					accumulateMax(getView((TelemetryNode) childNode, type), map);
				}
			}
			// A second pass is needed because the maximum is known only after all children have
			// been accumulated.
			for (TreeNode childNode : children) {
				for (TelemetryType type : types) {
					getView((TelemetryNode) childNode, type).setScaleMax(map.get(type).getMax());
				}
			}
		}
	}

	private static abstract class AbstractScaleCalculator extends TreeNode.TreeVisitor<TelemetryNode> {
		private Collection<TelemetryType> telemetryTypes;

		protected AbstractScaleCalculator(Collection<TelemetryType> telemetryTypes) {
			this.telemetryTypes = telemetryTypes;
		}

		public Collection<TelemetryType> getTelemetryTypes() {
			return telemetryTypes;
		}

		protected SparkLineView getView(TelemetryNode target, TelemetryType telemetryType) {
			return target.getSparkLineView(telemetryType);
		}

		protected Map<TelemetryType, MaxHolder> createMaxMap() {
			Map<TelemetryType, MaxHolder> map = new HashMap<>();
			for (TelemetryType type : this.telemetryTypes) {
				map.put(type, new MaxHolder());
			}
			return map;
		}

		protected void accumulateMax(SparkLineView view, Map<TelemetryType, MaxHolder> map) {
			SparkLineData data = view.getData();
			// The holder is looked up by the view data's own type, so that type must be one of the
			// types given to the calculator.
			MaxHolder holder = map.get(data.getTelemetryType());
			holder.setMax(Math.max(holder.getMax(), data.getScaledMaxDisplayValue()));
		}
	}
}
