package com.torrenex.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Password hashes as the server stores them: the SHA-256 digest of the password, in hex.
 */
public final class PasswordUtils {

	private PasswordUtils() {
	}

	public static String hash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isSamePassword(String password, String passwordHash) {
		return password != null && passwordHash != null && hash(password).equals(passwordHash);
	}
}
