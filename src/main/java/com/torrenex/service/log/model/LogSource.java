package com.torrenex.service.log.model;

/**
 * Whose log files the log service lists.
 */
public enum LogSource {
	SERVER
}
