/*
 * Full-size layout holding a remote task that runs only once the layout is marked ready and
 * runTask is called; remote failures go to AppContext's handler.
 */
package com.torrenex.web.components;

import com.torrenex.web.AppContext;
import com.torrenex.web.helpers.RemoteTask;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

public class TaskLayout extends VerticalLayout {
	private RemoteTask task;
	private boolean ready = false;

	public TaskLayout(RemoteTask task) {
		this.task = task;
		setSizeFull();
	}

	public void setReady() {
		this.ready = true;
	}

	// runs the task at most once, and only after setReady() was called
	public void runTask() {
		if (task != null && ready) {
			try {
				task.execute();
			}
			catch (RemoteException e) {
				AppContext.handleRemoteException(e);
			}
			// The task is cleared even after a RemoteException, so a failed task is not retried by
			// the next call.
			task = null;
		}
	}
}
