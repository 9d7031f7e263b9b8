package com.torrenex.agent.info;

import com.torrenex.agent.connection.AgentHandle;

/**
 * The agent handle under the names of the profiler setup steps.
 */
public class AgentInfo extends AgentHandle {
	public AgentInfo() {
	}

	public AgentInfo(boolean attached, String installDirectory, String alternativeInstallDirectory) {
		super(attached, installDirectory, alternativeInstallDirectory);
	}

	public String getPrimaryInstallDirectory() {
		return getInstallDirectory();
	}

	public String getSecondaryInstallDirectory() {
		return getAlternativeInstallDirectory();
	}
}
