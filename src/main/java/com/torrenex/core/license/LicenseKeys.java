package com.torrenex.core.license;

import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.user.LicenseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Checks entered license key texts and sums up what a set of keys licenses.
 */
public final class LicenseKeys {

	private LicenseKeys() {
	}

	/**
	 * What a set of keys licenses.
	 */
	public static class Summary {

		private final boolean permanentKey;
		private final boolean freeDevelopmentMode;
		private final int vmCount;

		Summary(List<LicenseKey> keys) {
			boolean permanent = false;
			boolean evaluation = false;
			boolean evaluationExpired = false;
			for (LicenseKey key : keys) {
				if (key.getLicenseType() == LicenseType.EVALUATION && key.isExpired()) {
					evaluationExpired = true;
				} else if (!key.isExpired()) {
					permanent |= key.getLicenseType() == LicenseType.PERMANENT;
					evaluation |= key.getLicenseType() == LicenseType.EVALUATION;
				}
			}
			permanentKey = permanent;
			freeDevelopmentMode = !permanent && !evaluation && evaluationExpired;
			vmCount = permanent || evaluation ? Integer.MAX_VALUE : 0;
		}

		public boolean hasPermanentKey() {
			return permanentKey;
		}

		/**
		 * Whether the evaluation has ended without a permanent key, so that only the free
		 * development license applies.
		 */
		public boolean isFreeDevelopmentMode() {
			return freeDevelopmentMode;
		}

		/**
		 * The number of licensed VMs; Integer.MAX_VALUE for unlimited.
		 */
		public int getVmCount() {
			return vmCount;
		}
	}

	/**
	 * Splits the entered text into keys (separated by white space) and checks each one.
	 *
	 * @param existingKeys the keys already entered, or null
	 * @throws IllegalArgumentException if a key is entered twice or can't be read
	 */
	public static List<String> parseKeys(String text, Collection<String> existingKeys) {
		List<String> keys = new ArrayList<>();
		for (String key : (text == null ? "" : text).trim().split("\\s+")) {
			if (key.isEmpty()) {
				continue;
			}
			if (keys.contains(key) || (existingKeys != null && existingKeys.contains(key))) {
				throw new IllegalArgumentException("The license key " + key + " has already been entered");
			}
			LicenseKeyDecoder.decode(key, null);
			keys.add(key);
		}
		if (keys.isEmpty()) {
			throw new IllegalArgumentException("Please enter one or more license keys");
		}
		return keys;
	}

	public static List<String> parse(String text, Collection<String> existingKeys) {
		return parseKeys(text, existingKeys);
	}

	/**
	 * @param ignoreInvalid whether keys that can't be read are left out instead of refused
	 * @param now the time at which the keys are checked, or null for the current time
	 */
	public static Summary evaluate(List<String> keyTexts, boolean ignoreInvalid, Date now) {
		List<LicenseKey> keys = new ArrayList<>();
		for (String keyText : keyTexts) {
			try {
				keys.add(LicenseKeyDecoder.decode(keyText, now));
			} catch (IllegalArgumentException e) {
				if (!ignoreInvalid) {
					throw e;
				}
			}
		}
		return new Summary(keys);
	}
}
