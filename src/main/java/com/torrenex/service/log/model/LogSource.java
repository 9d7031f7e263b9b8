package com.torrenex.service.log.model;

/**
 * Whose log files are listed.
 */
public enum LogSource {
	SERVER,
	AGENT
}
