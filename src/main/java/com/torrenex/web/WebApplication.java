package com.torrenex.web;

import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.user.User;
import com.torrenex.server.api.AgentService;
import com.torrenex.services.remote.ConfigService;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.application.events.AppListener;
import com.torrenex.web.application.history.HistoryTarget;
import com.torrenex.web.application.main.WelcomePanel;
import com.torrenex.web.application.navigation.NavigationState;
import com.torrenex.web.application.shell.MainWindow;
import com.torrenex.web.application.shell.ViewType;
import com.torrenex.web.application.tabs.ViewTab;
import com.vaadin.annotations.Theme;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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

	private User user;
	private Date loggedInSince;
	private final List<AppListener> appListeners = new ArrayList<>();
	private ViewTab activeView;
	private MainWindow mainWindow;
	private NavigationState navigationState = new NavigationState();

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
		getPage().addUriFragmentChangedListener(event -> {
			if (mainWindow != null) {
				navigationState.setTarget(event.getUriFragment());
				mainWindow.navigateBack(event.getUriFragment());
			}
		});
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
		mainWindow = null;
		setContent(new WelcomePanel());
	}

	/**
	 * Shows the application to the user who has just logged in.
	 */
	public void enterApplication() {
		mainWindow = new MainWindow();
		setContent(mainWindow);
		fireEvent(new AppEvent(this, AppEventType.LOGGED_IN));
		showView(ViewType.DATA);
	}

	public MainWindow getMainWindow() {
		return mainWindow;
	}

	public void showView(ViewType view) {
		mainWindow.showView(view);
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

	public void tabShown(ViewTab tab) {
		setActiveView(tab);
	}

	public void tabHidden(ViewTab tab) {
		if (activeView == tab) {
			activeView = null;
		}
	}

	public void setActiveView(ViewTab view) {
		activeView = view;
		if (view instanceof HistoryTarget) {
			addHistoryTarget((HistoryTarget) view);
		}
	}

	/**
	 * Enters the view into the browser's history, unless it is where the history stands.
	 */
	public void addHistoryTarget(HistoryTarget target) {
		String id = target.getHistoryTargetId();
		if (!id.equals(navigationState.getTarget())) {
			navigationState.setTarget(id);
			getPage().setUriFragment(id, false);
		}
	}

	public void setNavigationState(NavigationState navigationState) {
		this.navigationState = navigationState;
	}

	public Date getLoginTime() {
		return getLoggedInSince();
	}

	public DateFormat getDateTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public DateFormat getDateFormat() {
		return getDateTimeFormat();
	}

	/**
	 * The header leaves out the server's time when the setting torrenex.hideServerTime is true.
	 */
	public boolean isServerTimeHidden() {
		return Boolean.getBoolean("torrenex.hideServerTime");
	}

	/**
	 * Runs the task on a thread of its own, with this UI current there.
	 */
	public void runAsync(Runnable task) {
		Thread thread = new Thread(() -> {
			UI.setCurrent(this);
			task.run();
		}, "background task");
		thread.setDaemon(true);
		thread.start();
	}
}
