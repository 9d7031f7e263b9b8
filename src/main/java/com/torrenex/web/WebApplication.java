package com.torrenex.web;

import com.torrenex.data.user.LicenseKey;
import com.torrenex.core.license.LicenseKeys;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.user.User;
import com.torrenex.data.user.viewsettings.ViewSettings;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.server.api.AgentService;
import com.torrenex.services.remote.ConfigService;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.application.events.AppListener;
import com.torrenex.web.application.history.HistoryTarget;
import com.torrenex.web.application.installer.InstallerWizard;
import com.torrenex.web.application.main.WelcomePanel;
import com.torrenex.web.application.shell.LoginPanel;
import com.torrenex.web.application.navigation.NavigationState;
import com.torrenex.web.application.shell.MainWindow;
import com.torrenex.web.application.shell.ViewType;
import com.torrenex.web.application.tabs.ViewTab;
import com.torrenex.web.views.data.common.timerange.TimeRangeRegistry;
import com.torrenex.web.download.FileDownloadLink;
import com.torrenex.web.download.FileDownloadLink;
import com.vaadin.annotations.Theme;
import com.vaadin.event.UIEvents.PollEvent;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.shared.communication.PushMode;
import com.vaadin.shared.ui.ui.Transport;
import com.vaadin.ui.Component;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
	private AgentService agentService;
	private ViewSettings viewSettings;
	private final List<AppListener> appListeners = new ArrayList<>();
	private ViewTab activeView;
	private MainWindow mainWindow;
	private NavigationState navigationState = new NavigationState();
	private final TimeRangeRegistry timeRangeRegistry = new TimeRangeRegistry();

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
		// what background tasks change through access() reaches the browser at once, by long
		// polling (the embedded Jetty serves no websockets)
		getPushConfiguration().setPushMode(PushMode.AUTOMATIC);
		getPushConfiguration().setTransport(Transport.LONG_POLLING);
		if (isInstallMode()) {
			new InstallerWizard().showDialog();
		} else {
			setContent(new LoginPanel());
		}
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
		if (agentService == null) {
			agentService = getSession().getAttribute(AgentService.class);
		}
		return agentService;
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
		setPollInterval(-1);
		setContent(new LoginPanel());
	}

	/**
	 * Shows the application to the user who has just logged in. The shown panel is refreshed
	 * periodically (setting torrenex.refreshSeconds, default 30), except while a modal window is
	 * open, and is told what the server reports as changed since the last refresh.
	 */
	public void enterApplication() {
		mainWindow = new MainWindow();
		setContent(mainWindow);
		fireEvent(new AppEvent(this, AppEventType.LOGGED_IN));
		showView(ViewType.DATA);
		setPollInterval(Integer.getInteger("torrenex.refreshSeconds", 30) * 1000);
		if (getListeners(PollEvent.class).isEmpty()) {
			addPollListener(event -> {
				if (mainWindow != null && !isRefreshPaused()) {
					mainWindow.getContent().refreshTriggered();
					try {
						mainWindow.getContent().applyFilterSet(getAgentService().getChanges());
					} catch (RemoteException e) {
						handleError(e);
					}
				}
			});
		}
	}

	public MainWindow getMainWindow() {
		return mainWindow;
	}

	/**
	 * Shows the view in the main window, which is opened first if it isn't shown yet.
	 */
	public void showView(ViewType view) {
		if (mainWindow == null) {
			enterApplication();
		}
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
		return loggedInSince;
	}

	public DateFormat getDateTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public DateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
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

	/**
	 * Runs the task with this UI locked: at once on a thread that holds the session lock, else
	 * through access().
	 */
	public void runInUi(Runnable task) {
		if (getSession() != null && getSession().hasLock()) {
			task.run();
		} else {
			access(task);
		}
	}

	/**
	 * In demo mode a refused action is shown as a warning, not as an error.
	 */
	public boolean showsErrorsAsWarnings() {
		return isDemoMode();
	}

	/**
	 * Saves the logged-in user's account (name, email, password) on the server.
	 *
	 * @return whether it was saved
	 */
	public boolean saveUser() {
		try {
			getAgentService().saveUser(user);
			fireEvent(new AppEvent(this, AppEventType.USER_MODIFIED));
			return true;
		} catch (RemoteException e) {
			handleError(e);
			return false;
		}
	}

	public boolean canSave() {
		return saveUser();
	}

	public static void logError(Throwable throwable) {
		LOG.log(Level.WARNING, throwable.getMessage(), throwable);
	}

	/**
	 * The user's choices in the views (e.g. the sort order of tables); before the login, those of
	 * this session.
	 */
	public ViewSettings getViewSettings() {
		if (user != null) {
			return user.getViewSettings();
		}
		if (viewSettings == null) {
			viewSettings = new ViewSettings();
		}
		return viewSettings;
	}

	public AgentService getServer() {
		return getAgentService();
	}

	public AgentService getCapService() {
		return getAgentService();
	}

	public static void handleRemoteException(RemoteException e) {
		handleError(e);
	}

	public void saveGlobalConfig(GlobalConfig globalConfig) {
		try {
			getAgentService().saveGlobalConfig(globalConfig);
		} catch (RemoteException e) {
			handleError(e);
		}
	}

	/**
	 * In demo mode the UI leaves out details of the installation.
	 */
	public boolean isRestrictedMode() {
		return isDemoMode();
	}

	/**
	 * In test mode (setting torrenex.testMode) the UI shows the URLs of downloads for integration
	 * tests.
	 */
	public boolean isSelectorEnabled() {
		return Boolean.getBoolean("torrenex.testMode");
	}

	/**
	 * The URL of the file that the download extension serves.
	 */
	public String getConfigItems(FileDownloader downloader) {
		return ResourceReference.create(downloader.getFileDownloadResource(), downloader, "dl").getURL();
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

	/**
	 * In extended mode (setting torrenex.extendedMode) the configuration dialogs take more of the
	 * browser window.
	 */
	public boolean isExtendedMode() {
		return Boolean.getBoolean("torrenex.extendedMode");
	}

	/**
	 * Whether configuration downloads show their URL as well (test mode).
	 */
	public boolean isExportEnabled() {
		return isSelectorEnabled();
	}

	public String createDownloadLink(FileDownloader downloader) {
		return getConfigItems(downloader);
	}

	public ViewSettings getUserSettings() {
		return getViewSettings();
	}

	/**
	 * In debug mode (setting torrenex.debug) dialogs offer to show the URLs of their downloads.
	 */
	public boolean isDebugMode() {
		return Boolean.getBoolean("torrenex.debug");
	}

	public boolean isShowUrlEnabled() {
		return isDebugMode();
	}

	public void registerDebugComponent(Component component) {
		component.addStyleName("debug");
	}

	/**
	 * Shows the URL of a download, for tools that fetch it without the browser.
	 */
	public void showUrl(FileDownloadLink download) {
		Notification.show(download.getDownloadUrl(), Notification.Type.WARNING_MESSAGE);
	}

	public ViewSettings getSettings() {
		return getViewSettings();
	}

	public AgentService getRemoteService() {
		return getAgentService();
	}

	/**
	 * The telemetry types that the server records, by their combined ids.
	 */
	public Map<String, TelemetryType> getTelemetryTypeMap() {
		Map<String, TelemetryType> types = new LinkedHashMap<>();
		try {
			for (TelemetryType type : getAgentService().fetchTelemetryTypes()) {
				types.put(type.getTelemetryIdentifier().getCombinedId(), type);
			}
		} catch (RemoteException e) {
			handleError(e);
		}
		return types;
	}

	/**
	 * Stores the logged-in user's choices in the views on the server.
	 */
	public void persistViewSettings() {
		try {
			if (user != null) {
				getAgentService().saveViewSettings(user);
			}
		} catch (RemoteException e) {
			handleError(e);
		}
	}

	public void persistUserSettings() {
		persistViewSettings();
	}

	/**
	 * Whether the user chooses between adding VMs of this machine and of a remote one: the server
	 * runs in the process of the web UI, so the server's machine is this one.
	 */
	public boolean canAddRemoteVms() {
		try {
			return getAgentService().isLocal();
		} catch (RemoteException e) {
			handleError(e);
			return false;
		}
	}

	public boolean hasUrlSupport() {
		return isShowUrlEnabled();
	}

	public void addButton(Component button) {
		registerDebugComponent(button);
	}

	public static void handleException(Throwable throwable) {
		handleError(throwable);
	}

	/**
	 * The time range last chosen in the data views, per kind of interval.
	 */
	public TimeRangeRegistry getTimeRangeRegistry() {
		return timeRangeRegistry;
	}

	/**
	 * With the setting torrenex.autoUpdate=false the data views don't follow the present.
	 */
	public boolean isAutoUpdateDisabled() {
		return "false".equals(System.getProperty("torrenex.autoUpdate"));
	}

	/**
	 * Periodic refreshes pause while a modal window is open, so that they don't change what the
	 * user is working on in it.
	 */
	public boolean isRefreshPaused() {
		return getWindows().stream().anyMatch(Window::isModal);
	}

	private final com.torrenex.web.application.events.ConfigEvents configEvents = new com.torrenex.web.application.events.ConfigEvents();

	/**
	 * Tells the parts of the UI of changed sets of the recording configuration.
	 */
	public com.torrenex.web.application.events.ConfigEvents getEvents() {
		return configEvents;
	}

	/**
	 * Whether the user may change the recording configuration.
	 */
	public boolean canEdit() {
		return user != null && user.getAccessLevel().isAtLeast(com.torrenex.data.user.AccessLevel.PROFILER);
	}

	public AgentService getSetService() {
		return getAgentService();
	}

	public Map<String, TelemetryType> getTelemetryTypes() {
		return getTelemetryTypeMap();
	}

	public AgentService getConfig() {
		return getAgentService();
	}

	public void registerButton(Component button) {
		registerDebugComponent(button);
	}

	/**
	 * Whether the server runs on the free development license only, which shows the data of the
	 * last day.
	 */
	public boolean isDevLicense() {
		try {
			List<String> keys = new ArrayList<>();
			for (LicenseKey key : getAgentService().getLicenseKeys()) {
				keys.add(key.getKeyText());
			}
			return LicenseKeys.evaluate(keys, true, null).isFreeDevelopmentMode();
		} catch (RemoteException e) {
			handleError(e);
			return false;
		}
	}

	public AgentService getServerConnection() {
		return getAgentService();
	}

	public AgentService getTransactionService() {
		return getAgentService();
	}

	/**
	 * Whether the server has a license key that has not expired.
	 */
	public boolean isLicensed() {
		try {
			return getAgentService().getLicenseKeys().stream().anyMatch(key -> !key.isExpired());
		} catch (RemoteException e) {
			handleError(e);
			return false;
		}
	}

	/**
	 * The view shown in a tab enters the browser's history.
	 */
	public void registerActiveView(HistoryTarget view) {
		addHistoryTarget(view);
	}

	public void unregisterActiveView(HistoryTarget view) {
		if (view.getHistoryTargetId().equals(navigationState.getTarget())) {
			navigationState.setTarget(null);
		}
	}

	/**
	 * Whether the server is a standalone installation that brings the profiling agent for the
	 * monitored VMs with it (setting torrenex.standalone).
	 */
	public boolean isStandalone() {
		return Boolean.getBoolean("torrenex.standalone");
	}

	public AgentService getSettingsStore() {
		return getAgentService();
	}

	public AgentService getVmService() {
		return getAgentService();
	}

	public com.torrenex.web.config.recording.browse.ArchiveService getArchiveService() {
		return new com.torrenex.web.config.recording.browse.ArchiveService();
	}

	public DateFormat getTimeFormat() {
		return new SimpleDateFormat("HH:mm:ss");
	}

	public void runInBackground(Runnable task) {
		runAsync(task);
	}

	/**
	 * Whether the browser window is narrow, as on a phone.
	 */
	public boolean isSmallScreen() {
		return getPage().getBrowserWindowWidth() > 0 && getPage().getBrowserWindowWidth() < 800;
	}

	public AgentService getFileService() {
		return getAgentService();
	}

	public AgentService getSnapshotFileService() {
		return getAgentService();
	}

	/**
	 * Whether only administrators may rename and delete snapshot files (setting
	 * torrenex.adminRestricted); else profilers may too.
	 */
	public boolean isAdminRestricted() {
		return Boolean.getBoolean("torrenex.adminRestricted");
	}

	/**
	 * Whether the server has not been set up yet, so that the setup wizard is shown instead of
	 * the login.
	 */
	public boolean isInstallMode() {
		try {
			return getAgentService().isInstallMode();
		} catch (RemoteException e) {
			handleError(e);
			return false;
		}
	}

	/**
	 * The setup wizard stands at a fixed place on the empty page.
	 */
	public boolean isFixedDialogPosition() {
		return isInstallMode();
	}

	/**
	 * Logs in the user whom the setup has just created and shows the application.
	 */
	public void login(String loginName, String password) throws FailedLoginException, RemoteException {
		login(loginName, password, null);
		enterApplication();
	}

	/**
	 * The URL of a resource of the theme, for the HTML that tables write themselves.
	 */
	public String getResourceUrl(com.vaadin.server.ThemeResource resource) {
		return com.torrenex.web.helpers.UiUtils.THEME_PATH + resource.getResourceId();
	}
}
