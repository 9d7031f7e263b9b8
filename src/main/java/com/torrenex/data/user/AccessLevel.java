package com.torrenex.data.user;

/**
 * A user's configuration rights. Each level includes all rights of the lower levels.
 */
public enum AccessLevel {
	VIEWER("Viewer"),
	PROFILER("Profiler"),
	ADMIN("Admin");

	private final String displayName;

	AccessLevel(String displayName) {
		this.displayName = displayName;
	}

	public boolean isAtLeast(AccessLevel level) {
		return compareTo(level) >= 0;
	}

	/**
	 * Whether the level gives rights to all JVM groups, so that no groups are picked for the user.
	 */
	public boolean isAllGroups() {
		return this == ADMIN;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
