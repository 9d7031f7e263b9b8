package com.torrenex.agent.session;

import java.io.Serializable;

/**
 * The agent that the server finds for a VM, as far as profiling is concerned: whether a profiler
 * installation was found for it, and the two directories where the agent looks for one.
 */
public class AgentSession implements Serializable {
	private boolean attached;
	private String installDirectory;
	private String alternativeInstallDirectory;

	public AgentSession() {
	}

	public AgentSession(boolean attached, String installDirectory, String alternativeInstallDirectory) {
		this.attached = attached;
		this.installDirectory = installDirectory;
		this.alternativeInstallDirectory = alternativeInstallDirectory;
	}

	public boolean isAttached() {
		return attached;
	}

	public String getJProfilerDirectory() {
		return installDirectory;
	}

	public String getAlternativeJProfilerDirectory() {
		return alternativeInstallDirectory;
	}
}
