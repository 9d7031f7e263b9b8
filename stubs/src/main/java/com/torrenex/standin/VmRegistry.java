// Stand-in for the monitoring server's VM registry: the JVMs that agents have reported, in groups and pools.
package com.torrenex.standin;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.VM;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The seed's VMs and the stand-in server's own JVM, which is always connected: the views read its
 * MBeans, heap and threads live. A VM of the seed is connected if the seed says so.
 */
class VmRegistry {

	/** The display path of the stand-in's own JVM. */
	static final String OWN_VM = "standin";

	private final List<Seed.SeedVm> vms = new ArrayList<>();

	VmRegistry(List<Seed.SeedVm> seedVms) {
		Seed.SeedVm own = new Seed.SeedVm(OWN_VM, OWN_VM, VmType.NAMED);
		own.setHostName(ManagementFactory.getRuntimeMXBean().getName());
		own.connected = true;
		vms.add(own);
		vms.addAll(seedVms);
	}

	List<VM> getVms() {
		return new ArrayList<>(vms);
	}

	boolean isConnected(VM vm) {
		return vms.stream().anyMatch(v -> v.equals(vm) && v.connected);
	}

	boolean isOwnJvm(VM vm) {
		return vm != null && OWN_VM.equals(vm.getDisplayHierarchyPath());
	}

	/**
	 * The JVMs in a pool or group, or the JVM itself; all JVMs for no node (All JVMs).
	 */
	List<VM> getVmsIn(VM node) {
		if (node != null && !node.isGroupNode()) {
			return List.of(node);
		}
		String path = node == null ? "" : node.getHierarchyPath();
		return vms.stream().filter(v -> !v.isGroupNode() && v.getHierarchyPath().startsWith(path))
				.collect(Collectors.toList());
	}

	List<VM> getConnectedVmsIn(VM node) {
		return getVmsIn(node).stream().filter(this::isConnected).collect(Collectors.toList());
	}

	/**
	 * Removes the node with the VMs below it, unless one of them is connected.
	 */
	synchronized boolean delete(VM node) {
		List<VM> removed = getVmsIn(node);
		if (removed.stream().anyMatch(this::isConnected)) {
			return false;
		}
		vms.removeIf(vm -> vm.equals(node) || removed.contains(vm)
				|| vm.getDisplayHierarchyPath().startsWith(node.getDisplayHierarchyPath() + "/"));
		return true;
	}

	/**
	 * The pooled JVMs with the instance ids.
	 */
	List<VM> findPooled(long[] instanceIds) {
		List<VM> result = new ArrayList<>();
		for (long id : instanceIds) {
			vms.stream().filter(v -> v.getType() == VmType.POOLED && v.getFormattedInstanceId().equals("#" + id)).forEach(result::add);
		}
		return result;
	}

	/**
	 * The VM is no longer monitored, as after a detach, until it connects anew.
	 */
	void disconnect(VM vm) {
		vms.stream().filter(v -> v.equals(vm)).forEach(v -> v.connected = false);
	}
}
