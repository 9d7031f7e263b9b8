package com.torrenex.agent.config;

/**
 * The kinds of entries in the VM tree. toString gives the caption.
 */
public enum VmType {
	GROUP("VM group"),
	POOL("VM pool"),
	NAMED("VM"),
	POOLED("pooled VM");

	private final String caption;

	VmType(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
