package com.torrenex.core.mail;

import com.torrenex.data.config.SmtpConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a plain text email through the configured SMTP server.
 */
public final class MailSender {

	private static final int TIMEOUT_MILLIS = 20000;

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
		new Thread(() -> {
			try {
				deliver(to, subject, text, config);
			} catch (IOException e) {
				Logger.getLogger(MailSender.class.getName()).log(Level.WARNING, "Email to " + to + " failed", e);
			}
		}, "mail").start();
	}

	public static void sendMail(String to, String subject, String text, SmtpConfig config, boolean synchronous) throws IOException {
		send(to, subject, text, config, synchronous);
	}

	private static void deliver(String to, String subject, String text, SmtpConfig config) throws IOException {
		if (config.getHost() == null || config.getHost().isEmpty()) {
			throw new IOException("No SMTP server is configured");
		}
		int port = config.getPort() != null ? config.getPort() : 25;
		Socket socket = config.getEncryption() == SmtpConfig.Encryption.SSL
				? SSLSocketFactory.getDefault().createSocket() : new Socket();
		try (Socket closing = socket) {
			socket.connect(new InetSocketAddress(config.getHost(), port), TIMEOUT_MILLIS);
			socket.setSoTimeout(TIMEOUT_MILLIS);
			Session session = new Session(socket);
			session.expect(220);
			session.command("EHLO localhost", 250);
			if (config.getEncryption() == SmtpConfig.Encryption.STARTTLS) {
				session.command("STARTTLS", 220);
				SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
						.createSocket(socket, config.getHost(), port, true);
				tls.startHandshake();
				session = new Session(tls);
				session.command("EHLO localhost", 250);
			}
			if (config.isAuthenticate()) {
				session.command("AUTH LOGIN", 334);
				session.command(base64(config.getUserName()), 334);
				session.command(base64(config.getPassword()), 235);
			}
			session.command("MAIL FROM:<" + config.getFromEmail() + ">", 250);
			session.command("RCPT TO:<" + to + ">", 250);
			session.command("DATA", 354);
			StringBuilder message = new StringBuilder();
			message.append("From: ").append(config.getFromEmail()).append("\r\n");
			message.append("To: ").append(to).append("\r\n");
			message.append("Subject: ").append(subject).append("\r\n");
			message.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
			for (String line : text.split("\r?\n", -1)) {
				message.append(line.startsWith(".") ? "." : "").append(line).append("\r\n");
			}
			session.command(message + ".", 250);
			session.command("QUIT", 221);
		}
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
	}

	private static class Session {
		private final BufferedReader in;
		private final OutputStream out;

		Session(Socket socket) throws IOException {
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = socket.getOutputStream();
		}

		void command(String line, int expectedCode) throws IOException {
			out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			expect(expectedCode);
		}

		void expect(int expectedCode) throws IOException {
			String line;
			do {
				line = in.readLine();
				if (line == null) {
					throw new IOException("The SMTP server closed the connection");
				}
			} while (line.length() > 3 && line.charAt(3) == '-');
			if (!line.startsWith(String.valueOf(expectedCode))) {
				throw new IOException("The SMTP server replied: " + line);
			}
		}
	}
}
