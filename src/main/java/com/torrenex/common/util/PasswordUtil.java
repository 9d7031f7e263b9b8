package com.torrenex.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Password hashes as the server stores them: the SHA-256 digest of the password, in hex. The
 * parts call it under the names PasswordUtils, PasswordHasher and PasswordHashing too.
 */
public final class PasswordUtil {

	private PasswordUtil() {
	}

	public static String hashPassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean checkPassword(String password, String passwordHash) {
		return password != null && passwordHash != null && hashPassword(password).equals(passwordHash);
	}
}
