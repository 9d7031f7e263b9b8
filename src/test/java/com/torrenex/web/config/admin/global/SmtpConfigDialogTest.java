/*
 * Checks the SMTP dialog against a one-shot in-process mail server. One test sends a test mail
 * built from unsaved dialog values; the other saves a login, reloads it and uses it for AUTH
 * PLAIN. MailServer listens on a free loopback port from the moment it is built and serves a
 * single connection while recording the message text. Each test therefore sends one mail and joins
 * the thread to wait for that session to end.
 */
package com.torrenex.web.config.admin.global;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrenex.web.UiTest;
import com.torrenex.web.application.shell.ApplyDiscardPanel;
import com.torrenex.web.config.general.GeneralSettingsTab;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.ui.Button;
import com.vaadin.ui.Field;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class SmtpConfigDialogTest extends UiTest {

	/**
	 * Takes one mail over SMTP and keeps its text; with a login, only after AUTH PLAIN with it.
	 */
	private static class MailServer extends Thread {
		final ServerSocket socket;
		/**
		 * Holds the received DATA lines, including the closing dot, or the exception that ended
		 * the session; the tests print it as the assertion message.
		 */
		final StringBuilder mail = new StringBuilder();
		final String login;
		boolean authenticated;

		MailServer(String user, String password) throws Exception {
			// The PLAIN credentials are an empty authorization id, NUL, the user, NUL and the
			// password. The value stays null when no login is required.
			login = user == null ? null : "\0" + user + "\0" + password;
			// Port 0 picks a free port; the backlog is 1 and the socket is bound to loopback only.
			socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			start();
		}

		@Override
		public void run() {
			try (Socket client = socket.accept();
				 BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
				 PrintWriter out = new PrintWriter(client.getOutputStream(), true)) {
				// The client waits for this greeting before it sends EHLO.
				out.print("220 test\r\n");
				out.flush();
				boolean data = false;
				// The loop ends when the client closes the connection after QUIT.
				for (String line; (line = in.readLine()) != null;) {
					// In data mode each line is stored without a reply. The lone dot ends the
					// message and is turned into a line that draws "250 ok".
					if (data) {
						data = !line.equals(".");
						mail.append(line).append('\n');
						line = data ? null : "250";
					}
					if (line != null) {
						// Default replies are 354 for DATA, 221 for QUIT and "250 ok" otherwise;
						// the branches below override them for the login flow.
						String reply = line.startsWith("DATA") ? "354 go" : line.startsWith("QUIT") ? "221 bye" : "250 ok";
						if (login != null && line.startsWith("EHLO")) {
							// A two-line EHLO reply that advertises AUTH PLAIN, so the client logs
							// in.
							reply = "250-test\r\n250 AUTH PLAIN";
						} else if (line.startsWith("AUTH PLAIN ")) {
							// Skips the 11 characters of "AUTH PLAIN " and decodes the rest.
							// endsWith accepts any authorization id placed before the login.
							authenticated = new String(Base64.getDecoder().decode(line.substring(11)), StandardCharsets.UTF_8).endsWith(login);
							reply = authenticated ? "235 ok" : "535 refused";
						} else if (login != null && !authenticated && line.startsWith("MAIL")) {
							reply = "530 log in first";
						}
						out.print(reply + "\r\n");
						out.flush();
						// Only after the 354 reply to DATA do the following lines count as message
						// text.
						data = line.startsWith("DATA");
					}
				}
			} catch (Exception e) {
				mail.append(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void set(String id, Object value) {
		find(lastWindow(), Field.class, id).setValue(value);
	}

	@Test
	public void sendsTestMailWithUnsavedValuesAndSavesOnApply() throws Exception {
		MailServer mailServer = new MailServer(null, null);
		app.login("admin", "admin", null);
		app.setContent(new GeneralSettingsTab());
		find(Button.class, GlobalSettingsTab.smtpConfigButtonId).click();
		set("fromEmail", "torrenex@example.com");
		set("host", "127.0.0.1");
		set("port", String.valueOf(mailServer.socket.getLocalPort()));
		find(lastWindow(), Button.class, SmtpConfigForm.testMailButtonId).click();
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
		// Waits up to five seconds for the session to end; the mail text is read only after that.
		mailServer.join(5000);

		assertTrue(mailServer.mail.toString(), mailServer.mail.toString().contains("Subject: torrenex SMTP check"));
		// Two OK clicks follow the test mail, each on the topmost window, before Apply saves the
		// host.
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
		find(Button.class, ApplyDiscardPanel.applyButtonId).click();
		assertEquals("127.0.0.1", server.getGlobalConfig(false).getSmtpConfig().getHost());
	}

	@Test
	public void authenticatesWithTheSavedLogin() throws Exception {
		MailServer mailServer = new MailServer("mailer", "secret");
		app.login("admin", "admin", null);
		app.setContent(new GeneralSettingsTab());
		find(Button.class, GlobalSettingsTab.smtpConfigButtonId).click();
		// The login fields stay disabled until authenticate is ticked.
		assertFalse(find(lastWindow(), Field.class, "userName").isEnabled());
		set("fromEmail", "torrenex@example.com");
		set("host", "127.0.0.1");
		set("port", String.valueOf(mailServer.socket.getLocalPort()));
		set("authenticate", true);
		assertTrue(find(lastWindow(), Field.class, "userName").isEnabled() && find(lastWindow(), Field.class, "password").isEnabled());
		set("userName", "mailer");
		set("password", "secret");
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
		find(Button.class, ApplyDiscardPanel.applyButtonId).click();

		// reopened, the dialog shows the saved login, and the test mail goes out with it
		app.setContent(new GeneralSettingsTab());
		find(Button.class, GlobalSettingsTab.smtpConfigButtonId).click();
		// After Apply and a fresh tab, the dialog shows the saved login. The server thread is
		// still waiting, because nothing has connected yet, so this test mail uses its single
		// connection.
		assertEquals(true, find(lastWindow(), Field.class, "authenticate").getValue());
		assertEquals("mailer", find(lastWindow(), Field.class, "userName").getValue());
		assertTrue(find(lastWindow(), Field.class, "password").isEnabled());
		find(lastWindow(), Button.class, SmtpConfigForm.testMailButtonId).click();
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
		mailServer.join(5000);
		assertTrue(mailServer.mail.toString(), mailServer.authenticated && mailServer.mail.toString().contains("Subject: torrenex SMTP check"));
	}
}
