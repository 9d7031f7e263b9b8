/*
 * Holds the SMTP connection settings as a Bean whose setters report each change through changed,
 * so edits can be detected. MailSender reads these values to build its session, and getVerbose
 * renders them as a status label. All fields start empty except port 25, no encryption and no
 * authentication, so a fresh config shows as not configured.
 */
package com.torrenex.data.config;

import com.torrenex.agent.config.base.Bean;

/**
 * The SMTP server through which the server sends its emails.
 */
public class SmtpConfig extends Bean {

	/**
	 * How the connection to the SMTP server is secured. toString gives the caption.
	 */
	public enum Encryption {
		NONE("None"),
		STARTTLS("STARTTLS"),
		SSL("SSL/TLS");

		private final String caption;

		Encryption(String caption) {
			this.caption = caption;
		}

		@Override
		public String toString() {
			return caption;
		}
	}

	private String fromEmail = "";
	private String host = "";
	/**
	 * An Integer rather than an int, so a port may be absent; MailSender then uses 25.
	 */
	private Integer port = 25;
	private Encryption encryption = Encryption.NONE;
	private boolean authenticate;
	private String userName = "";
	private String password = "";

	public String getFromEmail() {
		return fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = changed("fromEmail", this.fromEmail, fromEmail);
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = changed("host", this.host, host);
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = changed("port", this.port, port);
	}

	public Encryption getEncryption() {
		return encryption;
	}

	public void setEncryption(Encryption encryption) {
		this.encryption = changed("encryption", this.encryption, encryption);
	}

	public boolean isAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(boolean authenticate) {
		this.authenticate = changed("authenticate", this.authenticate, authenticate);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = changed("userName", this.userName, userName);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = changed("password", this.password, password);
	}

	/**
	 * A short HTML description of the server, for status labels.
	 */
	public String getVerbose() {
		if (host == null || host.isEmpty()) {
			return "<i>not configured</i>";
		}
		// Escapes the HTML special characters of host and port so the label shows them as text;
		// host "a<b" with port 25 gives "a&lt;b:25". The ampersand is replaced first so that the
		// entities added by the later replacements are not escaped again.
		String address = (host + ":" + port).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		// With STARTTLS on port 587 the label reads "host:587 (STARTTLS)"; the caption comes from
		// Encryption.toString.
		return encryption == Encryption.NONE ? address : address + " (" + encryption + ")";
	}
}
