package com.torrenex.web;

import com.torrenex.server.api.AgentService;
import com.torrenex.standin.InMemoryServer;
import com.torrenex.standin.Seed;
import com.vaadin.server.DefaultDeploymentConfiguration;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServletService;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.UI;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.After;
import org.junit.Before;

/**
 * Opens the web application server-side, as the servlet would for a browser, with its session
 * current on the test thread and the in-memory server behind it.
 */
public abstract class UiTest {

	private static final java.util.List<UI> OPENED = new java.util.ArrayList<>();

	protected InMemoryServer server;
	protected TorrenexApp app;

	@Before
	public void openUi() throws Exception {
		server = new InMemoryServer(seed());
		ReentrantLock lock = new ReentrantLock();
		lock.lock();
		VaadinServletService service = new VaadinServletService(new WebApplicationServlet(server),
				new DefaultDeploymentConfiguration(UiTest.class, productionMode()));
		VaadinSession session = new VaadinSession(service) {
			@Override
			public Lock getLockInstance() {
				return lock;
			}
		};
		session.setAttribute(AgentService.class, server);
		session.setCommunicationManager(new com.vaadin.server.LegacyCommunicationManager(session));
		VaadinSession.setCurrent(session);
		app = open(new TorrenexApp());
	}

	/**
	 * Initializes a UI in the test's session and makes it the current one.
	 */
	protected static <T extends UI> T open(T ui) {
		ui.setSession(VaadinSession.getCurrent());
		UI.setCurrent(ui);
		ui.doInit(request(), VaadinSession.getCurrent().getUIs().size() + 1, null);
		OPENED.add(ui);
		return ui;
	}

	/**
	 * Runs what background threads handed to the UI with access(), as the end of a request would.
	 */
	protected void runPendingAccess() {
		app.getSession().getService().runPendingAccessTasks(app.getSession());
	}

	/**
	 * Paints what each UI of the session shows, as the answer to the browser's next request would,
	 * so a screen that can't be sent to the browser fails its test.
	 */
	@After
	public void closeUi() throws IOException {
		for (UI ui : OPENED) {
			UI.setCurrent(ui);
			Components.paint(ui);
		}
		OPENED.clear();
		UI.setCurrent(null);
		VaadinSession.setCurrent(null);
	}

	private static Properties productionMode() {
		Properties properties = new Properties();
		properties.setProperty("productionMode", "true");
		return properties;
	}

	private static VaadinRequest request() {
		return (VaadinRequest) Proxy.newProxyInstance(UiTest.class.getClassLoader(), new Class<?>[] { VaadinRequest.class },
				(proxy, method, args) -> "getParameter".equals(method.getName()) && "v-loc".equals(args[0]) ? "http://localhost/" : null);
	}

	/**
	 * The data that the server starts on: the default seed.
	 */
	protected Seed seed() throws IOException {
		return Seed.load(null);
	}
}
