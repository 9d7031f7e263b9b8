/*
 * Shows one log file from a log source: a selector lists the source's files, choosing one opens a
 * remote LogReader whose chunks feed a LogModel drawn by LogContentView, and a LogFilterBar below
 * applies filters back through applyFilter. refreshLogs re-fetches the file list and reloads
 * content, while onLogSelected swaps the open reader and rebuilds the download extension for the
 * new path. Children are only added in onSizeChange, driven by the BreakpointObserver, so the
 * toolbar arrangement follows the reported size class. closeLogFile releases the reader that is
 * open at that moment.
 */
package com.torrenex.web.application.log;

import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.healthmarketscience.rmiio.RemoteRetry;
import com.torrenex.service.log.model.LogChunk;
import com.torrenex.service.log.model.LogFile;
import com.torrenex.service.log.model.LogReader;
import com.torrenex.service.log.model.LogSource;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.SecurityErrorHandler;
import com.torrenex.web.common.filter.Filterable;
import com.torrenex.web.common.resource.DownloadResource;
import com.torrenex.web.common.resource.FileContentResource;
import com.torrenex.web.common.resource.RemoteStreamResource;
import com.torrenex.web.common.responsive.Orientation;
import com.torrenex.web.common.responsive.SizeClass;
import com.torrenex.web.common.responsive.BreakpointObserver;
import com.torrenex.web.components.CaptionSelect;
import com.vaadin.data.Property;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.FileDownloader;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.themes.ValoTheme;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;

public class SingleLogViewer extends VerticalLayout implements Filterable {

	private static final String LEFT_SPACER_STYLE = "left-spacer"; //$NON-NLS-1$
	private LogSource logSource;
	private CaptionSelect<LogFile> logSelector;
	private Button downloadButton;
	private CheckBox autoScrollCheckBox;
	private LogFilterBar statusBar;
	/**
	 * Path of the file whose reader is open, null until the first selection; onLogSelected
	 * compares against it to skip reopening the same file.
	 */
	private String fileName;
	private LogReader logReader;
	/**
	 * Last fetched file list, kept so refreshLogs can tell whether the selector items need
	 * rebuilding.
	 */
	private List<LogFile> logFiles;
	private LogContentView logContent;
	private LogModel logModel;
	private FileDownloader downloader;
	/**
	 * Null until the observer's first callback.
	 */
	private SizeClass viewSize;

	public SingleLogViewer(LogSource logSource) {
		this.logSource = logSource;
		setSizeFull();

		logModel = new LogModel();
		logContent = new LogContentView(logModel);

		statusBar = new LogFilterBar(this);

		// On SMALL screens captions use the file's short label. Otherwise they use the default
		// caption. markAsDirty must run after viewSize changes so the captions are recomputed.
		logSelector = new CaptionSelect<LogFile>(null, java.util.Collections.<LogFile>emptyList()) {
			protected String captionFor(LogFile logFile) {
				return viewSize == SizeClass.SMALL ? logFile.getLabel() : super.getItemCaption(logFile);
			}
			@Override
			public String getItemCaption(Object item) {
				return captionFor((LogFile) item);
			}
		};
		// The listener also fires for selections made from code, such as in refreshLogs, so those
		// open files too.
		logSelector.addValueChangeListener((Property.ValueChangeListener & Serializable) e -> onLogSelected());

		downloadButton = new Button("Download file");
		downloadButton.setStyleName(ValoTheme.BUTTON_LINK);
		// fileName is still null here, so this only leaves the button with no downloader; the
		// button stays disabled until a file opens.
		updateDownloader();
		downloadButton.setEnabled(false);

		autoScrollCheckBox = new CheckBox("Auto-scroll to end", false);
		autoScrollCheckBox.addValueChangeListener((Property.ValueChangeListener & Serializable) e -> {
			if (autoScrollCheckBox.getValue()) {					
				scrollToEnd();
			}
		});

		// The constructor adds no children itself, so the viewer stays empty until this observer
		// calls onSizeChange.
		new BreakpointObserver(this, Orientation.HORIZONTAL, 700, this::onSizeChange);
	}

	/**
	 * Rebuilds the whole component in a fixed order: toolbar row or rows first, then the content
	 * view taking all spare height, then the filter bar at the bottom. It can run repeatedly
	 * because every child is removed first.
	 */
	protected void onSizeChange(SizeClass size) {
		this.viewSize = size;
		logSelector.markAsDirty();
		removeAllComponents();
		rebuildLayout();
		addComponent(logContent);
		setExpandRatio(logContent, 1f);
		addComponent(statusBar);
	}

	/**
	 * With LARGE, one row holds a label, the selector, the download link and auto-scroll, with the
	 * spacer style on the checkbox. With SMALL, auto-scroll moves to a second row. With any other
	 * size class, the checkbox is not placed at all.
	 */
	private void rebuildLayout() {		
		HorizontalLayout layout = new HorizontalLayout();

		if (viewSize == SizeClass.LARGE) {
			SecurityErrorHandler.addToLayout(new Label("Log file:"), layout);
			autoScrollCheckBox.addStyleName(LEFT_SPACER_STYLE);
		} else {
			autoScrollCheckBox.removeStyleName(LEFT_SPACER_STYLE);
		}

		SecurityErrorHandler.addToLayout(logSelector, layout);
		SecurityErrorHandler.addToLayout(downloadButton, layout);
		if (viewSize == SizeClass.LARGE) {
			addAutoScroll(layout);
		}
		addComponent(layout);

		if (viewSize == SizeClass.SMALL) {
			HorizontalLayout layout2 = new HorizontalLayout();
			addAutoScroll(layout2);
			addComponent(layout2);
		}
	}

	private void addAutoScroll(HorizontalLayout layout) {
		SecurityErrorHandler.addToLayout(autoScrollCheckBox, layout);
	}

	/**
	 * The old extension is removed first so the button never carries two downloaders. The resource
	 * is built lazily through createDownloadResource when a download starts, and offers only the
	 * last path segment as its name, e.g. "logs/server.log" gives "server.log".
	 */
	private void updateDownloader() {
		if (downloader != null) {
			downloadButton.removeExtension(downloader);
		}
		if (fileName == null) {
			downloader = null;
			return;
		}
		DownloadResource downloadResource = new DownloadResource() {
			@Override
			protected ConnectorResource createResource() {
				return createDownloadResource();
			}
			public String getFilename() {
				return new File(fileName).getName();	
			}
		};
		downloader = new FileDownloader(downloadResource);
		downloader.extend(downloadButton);
	}

	/**
	 * reselected starts true, so a null fetch or an unchanged list just reloads the current
	 * reader. A changed list refills the selector and counts as reselected only if the previous
	 * file is still present. When nothing ends up selected but items exist, selecting the first
	 * item opens it through onLogSelected instead of reloading here.
	 */
	public void refreshLogs() {
		LogFile prevLogFile = logSelector.getValue();
		List<LogFile> fetchLogFiles = fetchLogFiles();
		boolean reselected = true;
		if (!(fetchLogFiles == null || fetchLogFiles.equals(logFiles))) {
			logFiles = fetchLogFiles;
			logSelector.removeAllItems();
			reselected = false;
			for (LogFile found : logFiles) {
				logSelector.addItem(found);
				if (found.equals(prevLogFile)) {
					logSelector.setValue(found);
					reselected = true;
				}
			}
			logSelector.markAsDirty();
		}
		if (logSelector.getValue() == null && logSelector.size() > 0) {
			logSelector.setValue(logSelector.getItemIds().iterator().next());
		} else if (reselected) {
			loadLogContent();
		}
	}

	private void onLogSelected() {
		LogFile selectedFile = logSelector.getValue();
		if (selectedFile != null) {
			String newLogFileName = selectedFile.getPath();
			// Selecting the path that is already open leaves the reader as it is; this is what
			// makes the reselection in refreshLogs cheap.
			if (!newLogFileName.equals(fileName)) {
				if (logReader != null) {
					try {
						// A failed close is only reported, and the switch to the new file goes on.
						logReader.close();
					} catch (RemoteException e) {
						TorrenexApp.handleError(e);
					}
				}
				fileName = newLogFileName;
				logReader = openLogFile();
				// A null reader, meaning the open failed, disables the download and makes
				// loadLogContent do nothing.
				downloadButton.setEnabled(logReader != null);
				updateDownloader();
				loadLogContent();
			}
		}
	}

	private void loadLogContent() {
		try {
			if (logReader != null) {
				// Each read yields content plus its offset, and the model takes both to place the
				// chunk.
				LogChunk chunk = logReader.read();
				logModel.update(chunk.getContent(), chunk.getOffset());
				if (autoScrollCheckBox.getValue()) {					
					scrollToEnd();
				}
			}
		} catch (RemoteException e) {
			TorrenexApp.handleError(e);
		}
	}

	public void scrollToEnd() {
		logContent.scrollToEnd();
		// Scroll again after a short delay
		TorrenexApp.current().runLater(300, () -> logContent.scrollToEnd());
	}

	private List<LogFile> fetchLogFiles() {
		List<LogFile> logFiles = null;
		try {
			// Returns null after a remote error, which refreshLogs treats the same as an unchanged
			// list.
			logFiles = TorrenexApp.current().logService().listLogFiles(logSource);
		} catch (RemoteException e) {
			TorrenexApp.handleError(e);
		}
		return logFiles;
	}

	private LogReader openLogFile() {
		try {
			return TorrenexApp.current().logService().openLogFile(fileName);
		} catch (SecurityException e) {
			SecurityErrorHandler.showError("Log file cannot be shown", e.getMessage());
			return null;
		} catch (RemoteException e) {
			TorrenexApp.handleError(e);
			return null;
		}
	}

	@Override
	public void applyFilter() {
		// Re-filters the model with the bar's current text and level, then jumps to the end of the
		// filtered output.
		logModel.update(statusBar.getFilterText(), statusBar.getFilterLevel());
		scrollToEnd();
	}

	public void closeLogFile() {
		if (logReader != null) {
			try {
				logReader.close();
			} catch (RemoteException e) {
				TorrenexApp.handleError(e);
			}
		}
	}

	private ConnectorResource createDownloadResource() {
		TorrenexApp app = TorrenexApp.current();
		try {
			String filename = new File(fileName).getName();
			// A local service serves the file directly. Otherwise the size is fetched now and the
			// stream is opened only when the download runs, through RMIIO with no retries.
			if (app.logService().isLocal()) {
				return new FileContentResource(logReader.getFile(), filename);
			}
			long logSize = logReader.getSize();
			return new RemoteStreamResource(() -> {
				try {
					return RemoteInputStreamClient.wrap(logReader.openStream(), RemoteRetry.NEVER);
				} catch (IOException e) {
					// An I/O failure while opening the stream shows a message and yields a null
					// stream.
					SecurityErrorHandler.showError("Log file cannot be downloaded", e.getMessage());
					return null;
				}
			}, logSize, filename);
		} catch (RemoteException e) {
			TorrenexApp.handleError(e);
			return null;
		}
	}

}
