/*
 * Value object for a kept snapshot; equals and hashCode use VM, type and timestamp, so instances
 * naming the same three match as map keys.
 */
package com.torrenex.data.snapshot;

import com.torrenex.data.vmdata.VM;

import java.io.Serializable;
import java.util.Objects;

/**
 * A snapshot of a VM that the server keeps, identified by VM, type and time.
 */
public class Snapshot implements Serializable {
	private VM vm;
	private SnapshotType type;
	private long timestamp;

	public Snapshot() {
	}

	public Snapshot(VM vm, SnapshotType type, long timestamp) {
		this.vm = vm;
		this.type = type;
		this.timestamp = timestamp;
	}

	public VM getVm() {
		return vm;
	}

	public SnapshotType getType() {
		return type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public boolean equals(Object o) {
		// Also rejects null, since instanceof is false for it.
		if (!(o instanceof Snapshot)) {
			return false;
		}
		Snapshot other = (Snapshot) o;
		return timestamp == other.timestamp && type == other.type && Objects.equals(vm, other.vm);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, keeping the two consistent.
		return Objects.hash(vm, type, timestamp);
	}
}
