package com.torrenex.data.vmdata;

/**
 * Which VMs the VM tree lists. toString gives the caption.
 */
public enum VmFilter {
	ALL("All JVMs"),
	CONNECTED("Connected JVMs");

	private final String caption;

	VmFilter(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
