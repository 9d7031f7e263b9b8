package com.torrenex.web.config.admin.global;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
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

import org.junit.Test;

public class SmtpConfigDialogTest extends UiTest {

	/**
	 * Takes one mail over SMTP and keeps its text.
	 */
	private static class MailServer extends Thread {
		final ServerSocket socket;
		final StringBuilder mail = new StringBuilder();

		MailServer() throws Exception {
			socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			start();
		}

		@Override
		public void run() {
			try (Socket client = socket.accept();
				 BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
				 PrintWriter out = new PrintWriter(client.getOutputStream(), true)) {
				out.print("220 test\r\n");
				out.flush();
				boolean data = false;
				for (String line; (line = in.readLine()) != null;) {
					if (data) {
						data = !line.equals(".");
						mail.append(line).append('\n');
						line = data ? null : "250";
					}
					if (line != null) {
						out.print((line.startsWith("DATA") ? "354 go" : line.startsWith("QUIT") ? "221 bye" : "250 ok") + "\r\n");
						out.flush();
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
		MailServer mailServer = new MailServer();
		app.login("admin", "admin", null);
		app.setContent(new GeneralSettingsTab());
		find(Button.class, GlobalSettingsTab.smtpConfigButtonId).click();
		set("fromEmail", "torrenex@example.com");
		set("host", "127.0.0.1");
		set("port", String.valueOf(mailServer.socket.getLocalPort()));
		find(lastWindow(), Button.class, SmtpConfigForm.testMailButtonId).click();
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
		mailServer.join(5000);

		assertTrue(mailServer.mail.toString(), mailServer.mail.toString().contains("Subject: torrenex SMTP check"));
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
		find(Button.class, ApplyDiscardPanel.applyButtonId).click();
		assertEquals("127.0.0.1", server.getGlobalConfig(false).getSmtpConfig().getHost());
	}
}
