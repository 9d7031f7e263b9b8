package com.torrenex.agent.session;

import com.torrenex.agent.info.AgentInfo;

/**
 * The agent handle that the server finds for a VM.
 */
public class AgentSession extends AgentInfo {
	public AgentSession() {
	}

	public AgentSession(boolean attached, String installDirectory, String alternativeInstallDirectory) {
		super(attached, installDirectory, alternativeInstallDirectory);
	}

	public String getJProfilerDirectory() {
		return getInstallDirectory();
	}

	public String getAlternativeJProfilerDirectory() {
		return getAlternativeInstallDirectory();
	}
}
