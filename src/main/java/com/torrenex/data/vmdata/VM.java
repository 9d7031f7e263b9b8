package com.torrenex.data.vmdata;

import com.torrenex.agent.config.VmType;

import java.io.Serializable;

/**
 * A JVM, a pool of JVMs or a group as the server lists them. The hierarchy path is the path of the
 * node from the root: "a/b/" for the group or pool b in the group a, "a/vm1" for the named JVM vm1
 * in a, and the pool's path for a pooled JVM, whose name is its instance. The root group has "".
 */
public class VM implements Serializable, Comparable<VM> {
	private String name = "";
	private String hierarchyPath = "";
	private VmType type = VmType.GROUP;
	private String hostName = "";
	private int port;
	private long instanceId;

	public VM() {
	}

	public VM(String name, String hierarchyPath, VmType type) {
		this.name = name;
		this.hierarchyPath = hierarchyPath;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getHierarchyPath() {
		return hierarchyPath;
	}

	public VmType getType() {
		return type;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getFormattedInstanceId() {
		return "#" + instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public boolean isGroupNode() {
		return type == VmType.GROUP || type == VmType.POOL;
	}

	/**
	 * The path shown to users: no trailing separator, and a pooled JVM ends with its name.
	 */
	public String getDisplayHierarchyPath() {
		String path = type == VmType.POOLED ? hierarchyPath + name : hierarchyPath;
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	/**
	 * The path of the group that holds this node, "" at the top level.
	 */
	public String getGroupName() {
		String path = getDisplayHierarchyPath();
		int index = path.lastIndexOf(VmIdentifier.SEPARATOR);
		return index < 0 ? "" : path.substring(0, index);
	}

	public VmIdentifier getQualifiedIdentifier() {
		return new VmIdentifier(getDisplayHierarchyPath(), type);
	}

	@Override
	public int compareTo(VM other) {
		return getQualifiedIdentifier().compareTo(other.getQualifiedIdentifier());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VM && getQualifiedIdentifier().equals(((VM) o).getQualifiedIdentifier());
	}

	@Override
	public int hashCode() {
		return getQualifiedIdentifier().hashCode();
	}

	@Override
	public String toString() {
		return getDisplayHierarchyPath();
	}
}
