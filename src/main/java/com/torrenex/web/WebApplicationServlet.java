package com.torrenex.web;

import com.torrenex.server.api.AgentService;
import com.vaadin.server.VaadinServlet;
import com.vaadin.annotations.VaadinServletConfiguration;

import javax.servlet.ServletException;

/**
 * The Vaadin servlet of the web application. The host that embeds the web UI hands it the
 * server's services, which every new session gets.
 */
@VaadinServletConfiguration(ui = TorrenexApp.class, productionMode = true)
public class WebApplicationServlet extends VaadinServlet {

	private final transient AgentService server;

	public WebApplicationServlet(AgentService server) {
		this.server = server;
	}

	@Override
	protected void servletInitialized() throws ServletException {
		super.servletInitialized();
		getService().addSessionInitListener(event -> event.getSession().setAttribute(AgentService.class, server));
	}
}
