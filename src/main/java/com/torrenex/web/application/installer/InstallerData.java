package com.torrenex.web.application.installer;

import com.torrenex.core.license.LicenseKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the steps of the setup wizard collect: the license, chosen by its entry type, and the
 * administrator's account. The steps' forms are bound to its properties by name.
 */
public class InstallerData implements Serializable {

	private LicenseType2 licenseEntryType = LicenseType2.EVAL;
	private String keyText = "";
	private String autoKeyText;
	private String loginName;
	private String password = "";
	private String confirmPassword = "";
	private String fullName;
	private String email;

	public LicenseType2 getLicenseEntryType() {
		return licenseEntryType;
	}

	public void setLicenseEntryType(LicenseType2 licenseEntryType) {
		this.licenseEntryType = licenseEntryType;
	}

	/**
	 * The keys that were entered by hand.
	 */
	public String getKeyText() {
		return keyText;
	}

	public void setKeyText(String keyText) {
		this.keyText = keyText;
	}

	/**
	 * The key that the license server gave for the chosen entry type.
	 */
	public void setAutoKeyText(String autoKeyText) {
		this.autoKeyText = autoKeyText;
	}

	/**
	 * The keys of the chosen entry type: those entered by hand, or the one from the license
	 * server.
	 */
	public List<String> getLicenseKeys() {
		if (licenseEntryType == LicenseType2.ENTER) {
			return LicenseKeys.parseKeys(keyText, null);
		}
		List<String> keys = new ArrayList<>();
		if (autoKeyText != null) {
			keys.add(autoKeyText);
		}
		return keys;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
