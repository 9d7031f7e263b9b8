package com.torrenex.security.totp;

import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * A secret for time-based one-time passwords (RFC 6238) of a user, with the forms in which an
 * authenticator app takes it: a key URI (shown as a QR code) and a key to type in.
 */
public class TotpKey implements Serializable {

	private static final int SECRET_BYTES = 20;
	private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

	private final String issuer;
	private final String account;
	private final byte[] secret;

	public TotpKey(String issuer, String account, byte[] secret) {
		this.issuer = issuer;
		this.account = account;
		this.secret = secret.clone();
	}

	public static byte[] generateSecret() {
		byte[] secret = new byte[SECRET_BYTES];
		new SecureRandom().nextBytes(secret);
		return secret;
	}

	public byte[] getSecret() {
		return secret.clone();
	}

	/**
	 * The otpauth URI that authenticator apps read from a QR code.
	 */
	public String getKeyUri() {
		String label = encode(issuer) + ":" + encode(account);
		return "otpauth://totp/" + label + "?secret=" + toBase32(secret) + "&issuer=" + encode(issuer);
	}

	/**
	 * The secret in base32, in groups of four characters.
	 */
	public String getManualEntryKey() {
		return toBase32(secret).replaceAll("(.{4})(?=.)", "$1 ");
	}

	static String toBase32(byte[] data) {
		StringBuilder text = new StringBuilder();
		int buffer = 0;
		int bits = 0;
		for (byte b : data) {
			buffer = (buffer << 8) | (b & 0xff);
			bits += 8;
			while (bits >= 5) {
				text.append(BASE32.charAt((buffer >> (bits - 5)) & 31));
				bits -= 5;
			}
		}
		if (bits > 0) {
			text.append(BASE32.charAt((buffer << (5 - bits)) & 31));
		}
		return text.toString();
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
