package com.torrenex.core.license;

import com.torrenex.data.user.LicenseKey;

import java.util.Date;

/**
 * Reads the license data out of a license key text. The format of the keys is not known to this
 * installation, so it reads no key: every key is refused with a message.
 */
public final class LicenseKeyDecoder {

	private LicenseKeyDecoder() {
	}

	/**
	 * @param now the time at which the key is checked, or null for the current time
	 * @throws IllegalArgumentException with the reason why the key is refused
	 */
	public static LicenseKey decode(String keyText, Date now) {
		String key = keyText == null ? "" : keyText.trim();
		if (key.isEmpty()) {
			throw new IllegalArgumentException("Please enter a license key");
		}
		throw new IllegalArgumentException("The license key \"" + (key.length() > 20 ? key.substring(0, 20) + "..." : key)
				+ "\" cannot be read: its format is not supported by this installation");
	}
}
