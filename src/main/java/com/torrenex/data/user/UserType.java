package com.torrenex.data.user;

/**
 * How a user logs in: with a password kept by the server, or through the LDAP server.
 */
public enum UserType {
	LOCAL("Local user"),
	LDAP("LDAP user");

	private final String caption;

	UserType(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
