// Stand-in for the monitoring server's host: serves the web UI with the in-memory services.
package com.torrenex.standin;

import com.torrenex.web.WebApplicationServlet;

import java.util.logging.Logger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts the in-memory server on the seed file that the setting torrenex.seed names and serves
 * the web UI at / on 127.0.0.1, port 8080 unless the setting torrenex.port says otherwise.
 */
public class StandInServer {

	public static final String PORT_SETTING = "torrenex.port";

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
		server.setHandler(context);
		server.start();
		return server;
	}
}
