package com.torrenex.agent.connection;

import java.io.Serializable;

/**
 * The agent in a VM as far as profiling is concerned: whether a profiler installation was found
 * for it, and the two directories where the agent looks for one.
 */
public class AgentHandle implements Serializable {
	private boolean attached;
	private String installDirectory;
	private String alternativeInstallDirectory;

	public AgentHandle() {
	}

	public AgentHandle(boolean attached, String installDirectory, String alternativeInstallDirectory) {
		this.attached = attached;
		this.installDirectory = installDirectory;
		this.alternativeInstallDirectory = alternativeInstallDirectory;
	}

	public boolean isAttached() {
		return attached;
	}

	public String getInstallDirectory() {
		return installDirectory;
	}

	public String getAlternativeInstallDirectory() {
		return alternativeInstallDirectory;
	}
}
