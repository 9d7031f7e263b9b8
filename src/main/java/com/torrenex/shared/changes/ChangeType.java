package com.torrenex.shared.changes;

/**
 * What the server reports as changed since the UI last asked.
 */
public enum ChangeType {
	/** New items arrived in the user's inbox. */
	INBOX
}
