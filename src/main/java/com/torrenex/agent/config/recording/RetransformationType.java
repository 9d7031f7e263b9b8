package com.torrenex.agent.config.recording;

/**
 * When a changed recording configuration reaches the classes that are already loaded. toString
 * gives the caption.
 */
public enum RetransformationType {
	IMMEDIATE("Retransform loaded classes immediately"),
	NEXT_START("Apply on the next start of the VM");

	private final String caption;

	RetransformationType(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
