/*
 * Holds the server-wide settings as a plain serializable bean, with each default set in the field
 * initializers. Unlike SmtpConfig it does not extend Bean, so its setters only assign and track no
 * changes; the nested SmtpConfig does its own change tracking. It is exported as one part of a
 * ServerInitConfig.
 */
package com.torrenex.data.config;

import com.torrenex.agent.config.base.CheckedString;

import java.io.Serializable;

/**
 * The server-wide settings.
 */
public class GlobalConfig implements Serializable {

	private boolean use2fa;
	private CheckedString windowTitle = new CheckedString();
	/**
	 * A fresh SmtpConfig with an empty host, which MailSender refuses to send through until a host
	 * is set.
	 */
	private SmtpConfig smtpConfig = new SmtpConfig();
	/**
	 * Retention periods are counted in days, except heapMonths, which is in months.
	 */
	private int sampleDays = 7;
	private int violationDays = 30;
	private int alertDays = 30;
	private int heapMonths = 3;
	/**
	 * Caps on distinct recorded items. By default payloads may reach ten times the transaction and
	 * call site caps.
	 */
	private int payloadCap = 100000;
	private int transactionCap = 10000;
	private int callSiteCap = 10000;
	/**
	 * Sets the time base in which frequency telemetries are shown, with the label suffixes that
	 * FrequencyUnit defines.
	 */
	private FrequencyUnit frequencyUnit = FrequencyUnit.PER_SECOND;
	private boolean checkForUpdates = true;

	public boolean isUse2fa() {
		return use2fa;
	}

	public void setUse2fa(boolean use2fa) {
		this.use2fa = use2fa;
	}

	/**
	 * The browser window title, used while checked instead of the product name.
	 */
	public CheckedString getWindowTitle() {
		return windowTitle;
	}

	public void setWindowTitle(CheckedString windowTitle) {
		this.windowTitle = windowTitle;
	}

	public SmtpConfig getSmtpConfig() {
		return smtpConfig;
	}

	public void setSmtpConfig(SmtpConfig smtpConfig) {
		this.smtpConfig = smtpConfig;
	}

	/**
	 * How many days the method samples are kept.
	 */
	public int getSampleDays() {
		return sampleDays;
	}

	public void setSampleDays(int sampleDays) {
		this.sampleDays = sampleDays;
	}

	public int getViolationDays() {
		return violationDays;
	}

	public void setViolationDays(int violationDays) {
		this.violationDays = violationDays;
	}

	public int getAlertDays() {
		return alertDays;
	}

	public void setAlertDays(int alertDays) {
		this.alertDays = alertDays;
	}

	/**
	 * How many months the heap snapshots are kept.
	 */
	public int getHeapMonths() {
		return heapMonths;
	}

	public void setHeapMonths(int heapMonths) {
		this.heapMonths = heapMonths;
	}

	/**
	 * The most distinct payloads that the server records.
	 */
	public int getPayloadCap() {
		return payloadCap;
	}

	public void setPayloadCap(int payloadCap) {
		this.payloadCap = payloadCap;
	}

	public int getTransactionCap() {
		return transactionCap;
	}

	public void setTransactionCap(int transactionCap) {
		this.transactionCap = transactionCap;
	}

	public int getCallSiteCap() {
		return callSiteCap;
	}

	public void setCallSiteCap(int callSiteCap) {
		this.callSiteCap = callSiteCap;
	}

	public FrequencyUnit getFrequencyUnit() {
		return frequencyUnit;
	}

	public void setFrequencyUnit(FrequencyUnit frequencyUnit) {
		this.frequencyUnit = frequencyUnit;
	}

	/**
	 * Whether the server looks for updates once a day.
	 */
	public boolean isCheckForUpdates() {
		return checkForUpdates;
	}

	public void setCheckForUpdates(boolean checkForUpdates) {
		this.checkForUpdates = checkForUpdates;
	}
}
