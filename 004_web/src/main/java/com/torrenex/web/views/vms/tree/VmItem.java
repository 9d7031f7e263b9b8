/*
 * Tree row for a single VM. It renders an HTML label and a connection-status cell. For users with
 * profiler access it offers heap dump, thread dump, CPU recording, GC and detach actions while the
 * VM is connected, and dispatches them in handleAction. Remote failures go to
 * WebApplication.handleError; security exceptions are shown as error dialogs.
 */
package com.torrenex.web.views.vms.tree;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.agent.config.VmType;
import com.torrenex.agent.session.AgentSession;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.TimeFormat;
import com.torrenex.web.common.tree.TreeActions;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.widgets.IconHelper;
import com.torrenex.web.common.widgets.IconStyle;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.recording.triggers.actions.RecordingType;
import com.torrenex.web.views.record.DetachJProfilerAction;
import com.torrenex.web.views.record.NoJProfilerDialog;
import com.torrenex.web.views.jprofiler.RecordJpsWizard;
import com.torrenex.web.views.vms.VmTreeTable;
import com.vaadin.server.FontAwesome;
import com.vaadin.ui.Notification;

import java.rmi.RemoteException;

public class VmItem extends AbstractVmItem {
	public static final String OUTDATED = "outdated";
	public static final String RUN_GC_LABEL = "Run GC";
	public static final String DETACH_LABEL = "Detach VM for JProfiler";
	public static final String UNLICENSED_MARKER = "unlicensed-marker";

	private static final String HEAP_ACTION = "heap";
	private static final String THREAD_ACTION = "thread";
	private static final String CPU_ACTION = "cpu";
	private static final String GC_ACTION = "gc";
	private static final String PROFILE_ACTION = "profile";;

	public VmItem(VmDataHolder holder, VmTreeTable table) {
		super(holder, table);
	}
	
	/**
	 * For example, a connected VM whose status changed at 2000 gets -2000 and one that changed at
	 * 1000 gets -1000. In ascending order, both come before any disconnected VM, whose keys are
	 * positive.
	 */
	@Override
	public long getSortKey() {
		// connected VMs get negated keys so they sort apart from disconnected ones
		return getHolder().getStatusChangeTime() * (getHolder().isConnected() ? -1 : 1);
	}
	
	@Override
	public int getVmCount() {
		return 1;
	}
	
	/**
	 * HTML is built by hand: names and host names are escaped, while ports and the instance id are
	 * appended unescaped. Pooled VMs show the VM's own host and port plus the instance id; other
	 * VMs show their name with the holder's host and port.
	 */
	@Override
	public String getLabel() {
		StringBuilder builder = new StringBuilder();
		
		if (!getHolder().isLicensed()) {
			builder.append("<span class=\"" + UNLICENSED_MARKER + "\">[UNLICENSED]</span> ");
		}
		VM vm = getVm();
		if (vm.getType() == VmType.POOLED) {
			HtmlUtil.appendEscaped(builder, vm.getHostName());
			builder.append(':').append(vm.getPort());
			builder.append(" <span class=\"disabled-text\">[").append(vm.getFormattedInstanceId()).append("]</span>");
		}
		else {
			HtmlUtil.appendEscaped(builder, vm.getName());
			builder.append(" <span class=\"disabled-text\">[");
			HtmlUtil.appendEscaped(builder, getHolder().getHostName());
			builder.append(':').append(getHolder().getPort()).append("]</span>");
		}
		
		if (getHolder().isOutdatedAgent()) {
			builder.append("&nbsp;");
			builder.append(IconHelper.toHtml(Icons.LOOP2,
					OUTDATED,
					"The torrenex agent on this VM is outdated. It will be updated when you restart the VM.",
					IconStyle.WARNING, IconStyle.INLINE_SPACING));
	    }
		return builder.toString();
	}
	
	/**
	 * The duration is server time minus the status-change time. For example, 5000 and 2000 give
	 * 3000, passed to TimeFormat.formatDuration. The dot is styled active or inactive by the
	 * connection state.
	 */
	@Override
	protected String getStatusText() {
		StringBuilder builder = new StringBuilder();
		builder.append(IconHelper.toHtml(FontAwesome.CIRCLE, IconStyle.BASE_HEIGHT, getHolder().isConnected() ? IconStyle.ACTIVE : IconStyle.INACTIVE));
		builder.append("since ").append(TimeFormat.formatDuration(getTreeTable().getServerTime() - getHolder().getStatusChangeTime()));
		return builder.toString();
	}
	
	/**
	 * The inherited show link always comes first. The action group is added only when the user's
	 * access level is at least PROFILER and the VM is connected; otherwise none of these actions
	 * appear.
	 */
	@Override
	public void addTreeItemActions(StringBuilder builder) {
		super.addTreeItemActions(builder);
		if (WebApplication.getInstance().getUser().getAccessLevel().isAtLeast(AccessLevel.PROFILER) && getHolder().isConnected()) {
			TreeActions.openActions(builder, "[actions]");
			addIconAction(builder, RecordingType.HEAP_DUMP.toString(), RecordingType.HEAP_DUMP.getIcon(), HEAP_ACTION);
			addIconAction(builder, RecordingType.THREAD_DUMP.toString(), RecordingType.THREAD_DUMP.getIcon(), THREAD_ACTION);
			addIconAction(builder, RecordingType.RECORD_JPS.toString(), RecordingType.RECORD_JPS.getIcon(), CPU_ACTION);
			addIconAction(builder, RUN_GC_LABEL, Icons.LOOP, GC_ACTION);
			addIconAction(builder, DETACH_LABEL, Icons.ROCKET, PROFILE_ACTION);
			TreeActions.closeActions(builder);
		}
	}
	

	/**
	 * Button index 0 is "Proceed", so a dump is requested only after the user confirms.
	 * SecurityException is caught inside the callback because the request methods only handle
	 * RemoteException. Ids not listed here, such as SHOW_ACTION, fall to the empty default after
	 * the superclass has run.
	 */
	@Override
	public void handleAction(String itemId, ItemAction action) {
		super.handleAction(itemId, action);
		switch (itemId) {
		case HEAP_ACTION:
			Dialogs.confirm("Confirm Memory Snapshot", "The memory snapshot will be delivered to your inbox. Note that creating a memory snapshot halts the JVM for a few seconds.", "Proceed", "Cancel", button -> {
				if (button == 0) {
					try {
						requestHeapDump();
					}
					catch (SecurityException ex) {
						Dialogs.showError(ex);
					}
				}
			});
			break;
		case THREAD_ACTION:
			Dialogs.confirm("Confirm Thread Dump", "The thread dump will be delivered to your inbox.", "Proceed", "Cancel", button -> {
				if (button == 0) {
					try {
						requestThreadDump();
					}
					catch (SecurityException ex) {
						Dialogs.showError(ex);
					}
				}
			});
			break;
		case CPU_ACTION:
			new RecordJpsWizard(getVm()).open();
			break;
		case GC_ACTION:
			triggerGc();
			break;
		case PROFILE_ACTION:
			AgentSession session = findAgentSession();
			// This reads as (session present and attached) or standalone. In standalone mode the
			// detach action therefore opens even when the session is null. Otherwise the other
			// dialog receives the session, which may be null after a failed lookup.
			if (session != null && session.isAttached() || WebApplication.getInstance().isStandalone()) {
				new DetachJProfilerAction(getVm()).open();
			}
			else {
				new NoJProfilerDialog(session, getVm()).open();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null after reporting a RemoteException, so callers must handle a missing session.
	 */
	private AgentSession findAgentSession() {
		try {
			return WebApplication.getInstance().getAgentService().findSession(getVm());
		}
		catch (RemoteException ex) {
			WebApplication.handleError(ex);
			return null;
		}
	}

	/**
	 * The notification appears only if the remote call returns without throwing.
	 */
	private void triggerGc() {
		try {
			getAgentRemote().triggerGc(getVm());
			Notification.show("Garbage collection has been triggered");
		}
		catch (RemoteException ex) {
			WebApplication.handleError(ex);
		}
		catch (SecurityException ex) {
			Dialogs.showError(ex);
		}
	}

	/**
	 * SecurityException is not caught here. It propagates to the confirmation callback in
	 * handleAction, which shows it in an error dialog.
	 */
	private void requestHeapDump() {
		AgentService agentService = getAgentRemote();
		try {
			agentService.requestHeapDump(getVm());
		}
		catch (RemoteException ex) {
			WebApplication.handleError(ex);
		}
	}

	private VM getVm() {
		return getHolder().getVm();
	}

	private void requestThreadDump() {
		AgentService agentService = getAgentRemote();
		try {
			agentService.requestThreadDump(getVm());
		}
		catch (RemoteException ex) {
			WebApplication.handleError(ex);
		}
	}

	private AgentService getAgentRemote() {
		return WebApplication.getInstance().getAgentService();
	}
}
