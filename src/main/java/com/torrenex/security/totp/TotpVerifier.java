/*
 * Recomputes the code for the previous, current and next 30 second step and accepts the input if
 * any of them matches, so the window spans about 90 seconds.
 */
package com.torrenex.security.totp;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checks a time-based one-time password (RFC 6238: six digits, 30 second steps, HMAC-SHA1),
 * allowing one step of clock difference.
 */
public final class TotpVerifier {

	private static final long STEP_MILLIS = 30000;

	private TotpVerifier() {
	}

	public static boolean verify(byte[] secret, String code) {
		if (secret == null || code == null) {
			return false;
		}
		long step = System.currentTimeMillis() / STEP_MILLIS;
		for (long s = step - 1; s <= step + 1; s++) {
			if (String.format("%06d", codeAt(secret, s)).equals(code.trim())) {
				return true;
			}
		}
		return false;
	}

	private static int codeAt(byte[] secret, long step) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret, "HmacSHA1"));
			byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
			int offset = hash[hash.length - 1] & 0xf;
			// Dynamic truncation: the low four bits of the last hash byte pick where four bytes
			// are read, the sign bit is cleared, and the remainder modulo one million gives six
			// digits.
			return (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
