package com.torrenex.common.util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Password hashes as the server stores them: a random salt and the PBKDF2 (HMAC-SHA256) hash of
 * the password with it, both in hex, joined by ':'. The parts call it under the names
 * PasswordUtils, PasswordHasher and PasswordHashing too.
 */
public final class PasswordUtil {

	private static final int ITERATIONS = 600000;
	private static final SecureRandom RANDOM = new SecureRandom();

	private PasswordUtil() {
	}

	public static String hashPassword(String password) {
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		return HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(hash(password, salt));
	}

	public static boolean checkPassword(String password, String passwordHash) {
		if (password == null || passwordHash == null || passwordHash.indexOf(':') < 0) {
			return false;
		}
		String[] parts = passwordHash.split(":", 2);
		return MessageDigest.isEqual(hash(password, HexFormat.of().parseHex(parts[0])), HexFormat.of().parseHex(parts[1]));
	}

	private static byte[] hash(String password, byte[] salt) {
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
