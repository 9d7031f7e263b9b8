// Stand-in for the monitoring server's host: serves the web UI with the in-memory services.
package com.torrenex.standin;

import com.torrenex.web.WebApplicationServlet;
import com.torrenex.web.application.sparkline.SparklineDemoUI;
import com.torrenex.web.application.test.CheckBoxTest;
import com.torrenex.web.application.test.CloseShortcutRegression;
import com.torrenex.web.application.test.DelayedColumnLayoutRegression;
import com.torrenex.web.application.test.TabSheetTest;
import com.torrenex.web.application.test.TestApplication;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.UI;

import java.util.List;

import java.util.logging.Logger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts the in-memory server on the seed file that the setting torrenex.seed names and serves
 * the web UI at / on 127.0.0.1, port 8080 unless the setting torrenex.port says otherwise, and
 * the other UI classes of the web UI each at its own path.
 */
public class StandInServer {

	public static final String PORT_SETTING = "torrenex.port";

	/** The web UI's other UI classes (test pages), each served at /its simple name/. */
	static final List<Class<? extends UI>> OTHER_UIS = List.of(CheckBoxTest.class, TabSheetTest.class,
			CloseShortcutRegression.class, DelayedColumnLayoutRegression.class, SparklineDemoUI.class, TestApplication.class);

	public static void main(String[] args) throws Exception {
		ServerLogs.logToFiles();
		InMemoryServer services = new InMemoryServer(Seed.load(System.getProperty(Seed.SEED_SETTING)));
		Server server = start(services, Integer.getInteger(PORT_SETTING, 8080));
		System.out.println("Torrenex web UI at " + server.getURI());
		Logger.getLogger(StandInServer.class.getName()).info("Web UI at " + server.getURI() + ", log files in " + ServerLogs.folder());
		server.join();
	}

	public static Server start(InMemoryServer services, int port) throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new WebApplicationServlet(services)), "/*");
		for (Class<? extends UI> ui : OTHER_UIS) {
			ServletHolder holder = new ServletHolder(new VaadinServlet());
			holder.setInitParameter("UI", ui.getName());
			holder.setInitParameter("productionMode", "true");
			context.addServlet(holder, "/" + ui.getSimpleName() + "/*");
		}
		// server push by long polling on asynchronous requests (Jetty's own way needs its continuations)
		for (ServletHolder holder : context.getServletHandler().getServlets()) {
			holder.setAsyncSupported(true);
			holder.setInitParameter("org.atmosphere.cpr.asyncSupport", "org.atmosphere.container.Servlet30CometSupport");
		}
		server.setHandler(context);
		server.start();
		return server;
	}
}
