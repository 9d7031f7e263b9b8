package com.torrenex.web.config;

import java.io.Serializable;

/**
 * The recipient of a test email.
 */
public class SendTestMailConfig implements Serializable {

	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
