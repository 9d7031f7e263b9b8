package com.torrenex.data.user;

import com.torrenex.agent.config.base.Bean;

import java.util.Date;

/**
 * A license key that the server holds, with what the server has read out of it.
 */
public class LicenseKey extends Bean {

	public static final String PROPERTY_LICENSE_TYPE = "licenseType";
	public static final String PROPERTY_VM_COUNT = "vmCount";

	private String keyText = "";
	private Date dateAdded = new Date();
	private LicenseType licenseType;
	private int vmCount;
	private Date expiryDate;

	public String getKeyText() {
		return keyText;
	}

	public void setKeyText(String keyText) {
		this.keyText = changed("keyText", this.keyText, keyText);
	}

	public Date getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(Date dateAdded) {
		this.dateAdded = changed("dateAdded", this.dateAdded, dateAdded);
	}

	public LicenseType getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(LicenseType licenseType) {
		this.licenseType = changed("licenseType", this.licenseType, licenseType);
	}

	/**
	 * The number of VMs that the key licenses.
	 */
	public int getVmCount() {
		return vmCount;
	}

	public void setVmCount(int vmCount) {
		this.vmCount = changed("vmCount", this.vmCount, vmCount);
	}

	/**
	 * The end of a time-limited key, or null.
	 */
	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = changed("expiryDate", this.expiryDate, expiryDate);
	}

	public boolean isExpired() {
		return expiryDate != null && expiryDate.before(new Date());
	}

	/**
	 * The key text as the license evaluation reads it.
	 */
	public String toStringForm() {
		return keyText == null ? "" : keyText.trim();
	}
}
