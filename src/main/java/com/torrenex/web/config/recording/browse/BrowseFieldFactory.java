package com.torrenex.web.config.recording.browse;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.recording.collectors.ClassNameCollector;
import com.torrenex.web.config.recording.collectors.VmCollector;
import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.EnumSet;

/**
 * The button next to a class name field that lets the user choose classes, from a connected VM or
 * from the class archive; the chosen classes go to the listener.
 */
public class BrowseFieldFactory implements Serializable {

	public static final String BROWSE_BUTTON_ID = "browseButton";

	private final RecordingType type;
	private final VM vm;
	private ItemListener listener;
	private BrowseOption browseMode;
	private RecordingSource<?> source;

	public BrowseFieldFactory(RecordingType type, VM vm, ItemListener listener) {
		this.type = type;
		this.vm = vm;
		this.listener = listener;
	}

	/**
	 * Lets the chosen classes go to the handler instead of the listener.
	 */
	public void setClassSelectionHandler(ItemListener handler) {
		this.listener = handler;
	}

	protected String getCategoryName() {
		return type.getItemName();
	}

	public Component createBrowseComponent(EnumSet<BrowseOption> options, String caption) {
		Button button = new Button(caption, Icons.SEARCH);
		button.setId(BROWSE_BUTTON_ID);
		button.setDescription("Choose " + getCategoryName());
		button.addClickListener(event -> {
			if (options.size() == 1) {
				browse(options.iterator().next());
			} else {
				ContextMenu menu = new ContextMenu(button, false);
				for (BrowseOption option : options) {
					menu.addItem(option.toString(), null, item -> browse(option));
				}
				menu.open(event.getClientX(), event.getClientY());
			}
		});
		return button;
	}

	/**
	 * Opens the window that lists the classes of the chosen place.
	 */
	public void browse(BrowseOption option) {
		browseMode = option;
		source = option == BrowseOption.BROWSE_VMS ? new ClassNameCollector(vm, true) : new RecordingSource<CollectorTypes.ClassNameType>(new CollectorTypes.ClassNameType()) {
			@Override
			public void populate(RecordingSink sink) throws RemoteException {
				for (String className : WebApplication.getInstance().getArchiveService().getClassNames()) {
					sink.addClassName(className);
				}
			}
		};
		new RecordingBuilder(source, items -> listener.selectionPerformed(items), type.getItemName()).open();
	}

	public BrowseOption getBrowseMode() {
		return browseMode;
	}

	/**
	 * The VM whose classes were chosen, or the VM given.
	 */
	public VM getVm() {
		return source instanceof VmCollector ? ((VmCollector<?>) source).getVm() : vm;
	}
}
