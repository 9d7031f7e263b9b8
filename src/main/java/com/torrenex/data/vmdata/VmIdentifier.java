package com.torrenex.data.vmdata;

import com.torrenex.agent.config.VmType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names a VM or a VM group by its path below the root group, e.g. "backend/pool1". The root group
 * has the empty name.
 */
public class VmIdentifier implements Serializable, Comparable<VmIdentifier> {
	public static final char SEPARATOR = '/';
	public static final VmIdentifier ROOT_GROUP_IDENTIFIER = new VmIdentifier("", VmType.GROUP);

	private String name;
	private VmType type;

	public VmIdentifier() {
	}

	public VmIdentifier(String name, VmType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public VmType getType() {
		return type;
	}

	public boolean isRoot() {
		return type == VmType.GROUP && name.isEmpty();
	}

	/**
	 * Prefixes the name with the path of the parent group, so "b" under "a" becomes "a/b".
	 */
	public VmIdentifier toQualified(String parentPath) {
		if (parentPath == null || parentPath.isEmpty()) {
			return this;
		}
		return new VmIdentifier(parentPath + SEPARATOR + name, type);
	}

	@Override
	public int compareTo(VmIdentifier other) {
		int result = name.compareToIgnoreCase(other.name);
		return result != 0 ? result : type.compareTo(other.type);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VmIdentifier)) {
			return false;
		}
		VmIdentifier other = (VmIdentifier) o;
		return name.equals(other.name) && type == other.type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, type);
	}

	@Override
	public String toString() {
		return name;
	}
}
