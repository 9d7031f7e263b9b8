// Stand-in for the monitoring server's threshold violation records.
package com.torrenex.standin;

import com.ejt.framework.util.LongHolder;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the seed's violations in a time range, per threshold, for a VM or for the groups, pools
 * and VMs below a group; a group holds the sums of what lies below it.
 */
class ThresholdViolations {

	private final List<Seed.SeedViolation> violations;
	private final VmRegistry vms;
	private final long startTime = System.currentTimeMillis();

	ThresholdViolations(List<Seed.SeedViolation> violations, VmRegistry vms) {
		this.violations = violations;
		this.vms = vms;
	}

	Group<Map<ThresholdIdentifier, LongHolder>> fetch(VM node, long start, long end) {
		Group<Map<ThresholdIdentifier, LongHolder>> group = new Group<>(new HashMap<>());
		if (node != null && !node.isGroupNode()) {
			addVm(group, node, start, end);
			return group;
		}
		String path = node == null ? "" : node.getDisplayHierarchyPath();
		for (VM child : vms.getVms()) {
			if (child.getGroupName().equals(path) && !child.getDisplayHierarchyPath().isEmpty()) {
				if (child.isGroupNode()) {
					Group<Map<ThresholdIdentifier, LongHolder>> childGroup = fetch(child, start, end);
					group.getGroupChildren().put(new VmIdentifier(child.getName(), child.getType()), childGroup);
					add(group.getData(), childGroup.getData());
				} else {
					addVm(group, child, start, end);
				}
			}
		}
		return group;
	}

	private void addVm(Group<Map<ThresholdIdentifier, LongHolder>> group, VM vm, long start, long end) {
		Map<ThresholdIdentifier, LongHolder> counts = new HashMap<>();
		for (Seed.SeedViolation violation : violations) {
			long time = startTime - violation.minutesAgo * 60_000L;
			if (violation.vm.equals(vm.getDisplayHierarchyPath()) && time >= start && time <= end) {
				counts.computeIfAbsent(violation.threshold, k -> new LongHolder()).value += violation.count;
			}
		}
		if (!counts.isEmpty()) {
			group.getVmDataMap().put(vm, counts);
			add(group.getData(), counts);
		}
	}

	private static void add(Map<ThresholdIdentifier, LongHolder> sums, Map<ThresholdIdentifier, LongHolder> counts) {
		counts.forEach((threshold, count) -> sums.computeIfAbsent(threshold, k -> new LongHolder()).value += count.value);
	}
}
