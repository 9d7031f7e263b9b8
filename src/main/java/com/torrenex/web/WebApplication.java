package com.torrenex.web;

import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.user.User;
import com.torrenex.server.api.AgentService;
import com.torrenex.services.remote.ConfigService;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.application.events.AppListener;
import com.torrenex.web.application.main.WelcomePanel;
import com.vaadin.annotations.Theme;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.FailedLoginException;

/**
 * The web UI of one browser window: the login, the logged-in user and the server's services. The
 * parts of the UI reach it under the names WebContext, AppContext and TorrenexApp as well, which
 * are subclasses of it; the UI class that the servlet serves is TorrenexApp.
 */
@Theme("torrenex")
public class WebApplication extends UI {

	private static final Logger LOG = Logger.getLogger(WebApplication.class.getName());
	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "ui-timer");
		thread.setDaemon(true);
		return thread;
	});

	private User user;
	private Date loggedInSince;
	private final List<AppListener> appListeners = new ArrayList<>();

	public static WebApplication getInstance() {
		return (WebApplication) UI.getCurrent();
	}

	public static WebApplication get() {
		return getInstance();
	}

	public static WebApplication getCurrent() {
		return getInstance();
	}

	public static WebApplication getContext() {
		return getInstance();
	}

	public static WebApplication getAppContext() {
		return getInstance();
	}

	/**
	 * Shows an error that a call to the server or an action of the UI ended with.
	 */
	public static void handleError(Throwable throwable) {
		LOG.log(Level.WARNING, throwable.getMessage(), throwable);
		String message = throwable.getMessage() == null ? throwable.toString() : throwable.getMessage();
		if (UI.getCurrent() != null) {
			Notification.show("Error", message, Notification.Type.ERROR_MESSAGE);
		}
	}

	@Override
	protected void init(VaadinRequest request) {
		setContent(new WelcomePanel());
	}

	/**
	 * The server that the host hands to the servlet, stored in the session.
	 */
	public AgentService getAgentService() {
		return VaadinSession.getCurrent().getAttribute(AgentService.class);
	}

	public ConfigService getConfigService() {
		return (ConfigService) getAgentService();
	}

	public ConfigService getService() {
		return getConfigService();
	}

	public AgentService securityService() {
		return getAgentService();
	}

	public void login(String loginName, String password, String twoFactorCode) throws FailedLoginException, RemoteException {
		user = getAgentService().login(loginName, password, twoFactorCode);
		loggedInSince = new Date();
		fireEvent(new AppEvent(this, AppEventType.LOGGED_IN));
	}

	public void logout() {
		try {
			getAgentService().logout(user);
		} catch (RemoteException e) {
			handleError(e);
		}
		user = null;
		loggedInSince = null;
		fireEvent(new AppEvent(this, AppEventType.LOGGED_OUT));
		setContent(new WelcomePanel());
	}

	/**
	 * Shows the application to the user who has just logged in.
	 */
	public void enterApplication() {
		setContent(new WelcomePanel());
	}

	public User getUser() {
		return user;
	}

	public User getCurrentUser() {
		return user;
	}

	public User currentUser() {
		return user;
	}

	public Date getLoggedInSince() {
		return loggedInSince;
	}

	public GlobalConfig getGlobalConfig() {
		try {
			return getAgentService().getGlobalConfig(false);
		} catch (RemoteException e) {
			handleError(e);
			return new GlobalConfig();
		}
	}

	public GlobalConfig getSecuritySettings() {
		return getGlobalConfig();
	}

	public GlobalConfig settings() {
		return getGlobalConfig();
	}

	/**
	 * In demo mode the login form is filled with the guest account.
	 */
	public boolean isDemoMode() {
		return Boolean.getBoolean("torrenex.demo");
	}

	public boolean getLoginOptions() {
		return isDemoMode();
	}

	public void addAppListener(AppListener listener) {
		appListeners.add(listener);
	}

	public void addUserStateListener(AppListener listener) {
		addAppListener(listener);
	}

	public void fireEvent(AppEvent event) {
		for (AppListener listener : new ArrayList<>(appListeners)) {
			listener.appEventOccurred(event);
		}
	}

	/**
	 * Stores the changes of the logged-in user at the server and tells the UI about them.
	 */
	public void saveUser() {
		try {
			getAgentService().saveUser(user);
		} catch (RemoteException e) {
			handleError(e);
		}
		fireEvent(new AppEvent(this, AppEventType.USER_MODIFIED));
	}

	public AgentService logService() {
		return getAgentService();
	}

	/**
	 * Runs the task in this UI after the delay.
	 */
	public void runLater(long delayMillis, Runnable task) {
		TIMER.schedule(() -> access(task), delayMillis, TimeUnit.MILLISECONDS);
	}
}
