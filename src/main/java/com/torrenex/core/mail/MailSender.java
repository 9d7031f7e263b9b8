/*
 * Builds a Jakarta Mail session from an SmtpConfig and sends one plain text message through it.
 * send either calls deliver on the caller's thread, so a failure reaches the caller as an
 * IOException, or starts a thread named "mail" that calls deliver and only logs a failure. deliver
 * fails before any connection when no host is set, and it turns each MessagingException into an
 * IOException.
 */
package com.torrenex.core.mail;

import com.torrenex.data.config.SmtpConfig;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends a plain text email through the configured SMTP server (with Jakarta Mail).
 */
public final class MailSender {

	/**
	 * Serves as both the connect timeout and the read timeout, in milliseconds, given as the
	 * string form that mail properties take.
	 */
	private static final String TIMEOUT_MILLIS = "20000";

	private MailSender() {
	}

	/**
	 * @param synchronous whether to send now and throw on a failure, instead of sending in the
	 *            background and logging a failure
	 */
	public static void send(String to, String subject, String text, SmtpConfig config, boolean synchronous) throws IOException {
		if (synchronous) {
			deliver(to, subject, text, config);
			return;
		}
		// Starts a new thread for each message, so the caller returns at once and never sees an
		// error.
		new Thread(() -> {
			try {
				deliver(to, subject, text, config);
			} catch (IOException e) {
				Logger.getLogger(MailSender.class.getName()).log(Level.WARNING, "Email to " + to + " failed", e);
			}
		}, "mail").start();
	}

	private static void deliver(String to, String subject, String text, SmtpConfig config) throws IOException {
		if (config.getHost() == null || config.getHost().isEmpty()) {
			throw new IOException("No SMTP server is configured");
		}
		// SSL selects the smtps protocol, so each property key below is built under "mail.smtps."
		// instead of "mail.smtp.", and the session reads the keys of the protocol in use.
		String protocol = config.getEncryption() == SmtpConfig.Encryption.SSL ? "smtps" : "smtp";
		Properties properties = new Properties();
		properties.put("mail.transport.protocol", protocol);
		properties.put("mail." + protocol + ".host", config.getHost());
		// A null port falls back to 25.
		properties.put("mail." + protocol + ".port", String.valueOf(config.getPort() != null ? config.getPort() : 25));
		properties.put("mail." + protocol + ".auth", String.valueOf(config.isAuthenticate()));
		// With STARTTLS the upgrade is both enabled and required, so the connection is not sent
		// unencrypted; for the other choices both flags are false.
		properties.put("mail." + protocol + ".starttls.required", String.valueOf(config.getEncryption() == SmtpConfig.Encryption.STARTTLS));
		properties.put("mail." + protocol + ".starttls.enable", String.valueOf(config.getEncryption() == SmtpConfig.Encryption.STARTTLS));
		properties.put("mail." + protocol + ".connectiontimeout", TIMEOUT_MILLIS);
		properties.put("mail." + protocol + ".timeout", TIMEOUT_MILLIS);
		// The session calls this authenticator only when auth is true.
		Session session = Session.getInstance(properties, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(config.getUserName(), config.getPassword());
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(config.getFromEmail()));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
			message.setSubject(subject, "UTF-8");
			message.setText(text, "UTF-8");
			Transport.send(message);
		} catch (MessagingException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
