/*
 * Lets the user pick classes, look up their methods in a connected VM or in the archive, and
 * choose one method. The class selection handler joins the chosen class names into a spec, refresh
 * picks the lookup by browse mode, and the result opens in a MethodTable window whose first
 * selected row is passed to the listener.
 */
package com.torrenex.web.config.recording.methods;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.config.recording.browse.BrowseFieldFactory;
import com.torrenex.web.config.recording.browse.RecordingType;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;

public class MethodBrowser extends BrowseFieldFactory {

	public interface SelectionListener {
		
		void onSelect(MethodDescriptor descriptor);
		
	}

	private SelectionListener listener;

	public MethodBrowser(VM vm, SelectionListener listener) {
		super(RecordingType.TRANSACTION_CLASSES, vm, null);
		this.listener = listener;
		// For example, items named a.B and c.D give the spec "a.B,c.D"; a single item gives its
		// name with no comma.
		setClassSelectionHandler(items -> {
			// join the chosen class names into one comma-separated spec
			StringBuilder builder = new StringBuilder();
			for (MethodItem item: items) {
				if (builder.length() > 0) {
					builder.append(',');
				}
				builder.append(item.getName());
			}
			refresh(builder.toString());
		});
	}

	@Override
	protected String getCategoryName() {
		return "methods";
	}

	private void refresh(String classSpec) {
		// Only the two browse modes handled here start a lookup; any other mode opens no table.
		switch (getBrowseMode()) {
		case BROWSE_VMS:
			showMethods(browseVmMethods(classSpec));
			break;
		case BROWSE_ARCHIVES:
			showMethods(browseArchiveMethods(classSpec));
			break;
		}
	}

	private Collection<MethodDescriptor> browseVmMethods(String classSpec) {
		try {
			return WebApplication.getInstance().getVmService().getMethods(classSpec, getVm());
		} catch (RemoteException e) {
			// On a remote failure the error is reported and an empty list is handed on to the method table.
			WebApplication.handleError(e);
			return Collections.emptyList();
		}
	}

	private Collection<MethodDescriptor> browseArchiveMethods(String classSpec) {
		return WebApplication.getInstance().getArchiveService().getMethods(classSpec);
	}

	private void showMethods(Collection<MethodDescriptor> methods) {
		new MethodTable(methods, items -> {
			// An empty selection is ignored, and when several rows come back only the first
			// descriptor reaches the listener.
			if (items.size() > 0) {
				MethodDescriptor item = (MethodDescriptor) items.get(0).getValue();
				listener.onSelect(item);
			}
		}).show();
	}

}
