/*
 * Table selector that lists license keys fetched from the server, with a header label giving the
 * total licensed VM count and a footer note. New text goes through addBean to addLicenseKeys,
 * which splits it into one or more keys. Saving sends the whole bean list to the server and fires
 * LICENSES_UPDATED. configureColumns creates the VM count label, and addHeader places it. The
 * label is recomputed from the container beans on every refresh. Editing is disabled and
 * allowsCreate returns false; keys are added through the toolbar's CREATE action.
 */
package com.torrenex.web.config.admin.license;

import com.ejt.framework.event.ModificationListener;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.user.LicenseType;
import com.torrenex.core.license.LicenseKeys;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.editor.Selector;
import com.torrenex.web.common.selector.editor.ToolbarAction;
import com.torrenex.web.common.selector.table.ContainerTableSelector;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class LicenseKeySelector extends ContainerTableSelector
{
	public static final String LICENSE_SELECTOR = "licenseSelector";
	public static final String VM_COUNT_LABEL = "vmCountLabel";
	public static final String FREE_DEV_SUFFIX = " (free development mode)";
	public static final String NO_LICENSE_SUFFIX = " (no permanent license key was found)";

	/**
	 * Display value for the VM count of expired keys.
	 */
	private static final String ERROR_VALUE = "error";

	/**
	 * Created in configureColumns and rewritten by updateVmCount; addHeader needs it to exist
	 * already.
	 */
	private Label vmCountLabel;
	
	public LicenseKeySelector(ModificationListener context)
	{
		initialize();
		setModificationListener(context);
	}

	@Override
	public String getSettingsKey()
	{
		return "users";
	}

	@Override
	protected String getSortColumn()
	{
		return "dateAdded";
	}

	@Override
	public Class<LicenseKey> getBeanType()
	{
		return LicenseKey.class;
	}

	@Override
	public String getSelectorName()
	{
		return LICENSE_SELECTOR;
	}

	@Override
	protected Collection<? extends LicenseKey> fetchLicenseKeys() throws RemoteException
	{
		return getApplication().getServer().getLicenseKeys();
	}

	@Override
	protected void saveKeys(List list) throws RemoteException
	{
		WebApplication app = getApplication();
		// Sends getBeanList() rather than the list argument, then fires an event so other views
		// can react to the new licenses.
		app.getServer().setLicenseKeys(getBeanList());
		app.fireEvent(new AppEvent(this, AppEventType.LICENSES_UPDATED));		
	}

	@Override
	public String getItemName(boolean plural)
	{
		return (plural ? "license keys" : "license key");
	}

	protected void configureColumns(SelectorHtmlTable<LicenseKey> table)
	{
		// Calls the superclass configureTable, because this class's own override leads back here
		// and would recurse.
		super.configureTable(table);
		
		table.setColumnHeader("dateAdded", "Date Added");
		table.setColumnHeader("keyText", "Key");
		table.setColumnHeader(LicenseKey.PROPERTY_LICENSE_TYPE,"License Type");
		table.setColumnHeader(LicenseKey.PROPERTY_VM_COUNT,"VM Count");
		
		table.setColumnWidth("dateAdded", 100);
		table.setColumnWidth(LicenseKey.PROPERTY_LICENSE_TYPE, 250);
		table.setColumnWidth(LicenseKey.PROPERTY_VM_COUNT, 80);
		 	
		table.setVisibleColumns(new Object[] {"dateAdded", "keyText", LicenseKey.PROPERTY_LICENSE_TYPE, LicenseKey.PROPERTY_VM_COUNT});

		vmCountLabel = new Label("", ContentMode.HTML);
		vmCountLabel.setId(VM_COUNT_LABEL);
		// The label must exist before updateVmCount writes to it.
		updateVmCount();
	}

	public String getFormattedValue(LicenseKey key, String propertyId, Property property)
	{
		if ("dateAdded".equals(propertyId))
		{
			return formatDateTime((Date) property.getValue());			
		}
		if (LicenseKey.PROPERTY_VM_COUNT.equals(propertyId))
		{
			// The expiry check comes first, so an expired permanent key shows "[expired]", not
			// "unlimited".
			if (key.isExpired())
			{
				return "[expired]";
			}
			if (key.getLicenseType() == LicenseType.PERMANENT || key.getLicenseType() == LicenseType.EVALUATION)
			{
				return "unlimited";
			}
		}
		return super.getFormattedValue(key, propertyId, property);
	}
	
	protected String getDisplayValue(LicenseKey key, String propertyId)
	{
		if (LicenseKey.PROPERTY_VM_COUNT.equals(propertyId) && key.isExpired())
		{
			return ERROR_VALUE;
		}
			
		return super.getDisplayValue(key, propertyId);
	}
	
	protected LicenseKey newLicenseKey()
	{
		return new LicenseKey();
	}
	
	@Override
	public Selector<LicenseKey> createItemContainer()
	{
		return new LicenseKeyEditor(this);
	}

	public void addLicenseKeys(LicenseKey key, SelectorEvents.SelectionAction action) throws Validator.InvalidValueException
	{
		try
		{
			// The existing keys are passed so the parser can check new ones against them. For
			// example, the text "A B C" parses to three keys: the bean passed in gets "A" and is
			// added with the given action, then "B" and "C" are appended as new beans. For a
			// single key, the trimmed text is kept.
			List<String> keys = LicenseKeys.parseKeys(key.getKeyText(), getAllKeys());
			key.setKeyText(key.getKeyText().trim());
			int count = keys.size();
			if (count > 1)
			{
				key.setKeyText(keys.get(0));
			}
			super.addBean(key, action);
			for (int i = 1; i < count; i++)
			{
				LicenseKey addKey = new LicenseKey();
				addKey.setKeyText(keys.get(i));
				appendBean(addKey);
			}
		}
		catch (IllegalArgumentException e)
		{
			// If parsing fails, nothing is added here. The editor's validator runs the same parse
			// before this point.
			e.printStackTrace();
		}
	}

	@Override
	protected ToolbarAction createDefaultToolbar()
	{
		return new ToolbarAction(SelectorEvents.SelectionAction.CREATE,"Add License Keys", "Please enter one or more license keys.", 
			"License keys should be entered on separate lines or separated by spaces.");
	}

	@Override
	protected boolean allowsEdit()
	{
		return false;
	}

	@Override
	protected void addHeader(VerticalLayout layout)
	{
		super.addHeader(layout);

		HorizontalLayout hl = new HorizontalLayout();
		hl.setSpacing(true);
		hl.addComponent(new Label("Total number of licensed VMs:"));
		hl.addComponent(vmCountLabel);
		layout.addComponent(hl);
	}

	@Override
	protected void addFooter(VerticalLayout layout)
	{
		super.addFooter(layout);
		layout.addComponent(new Label("In the data views you will see the names of all connected VMs, regardless of how many licenses you have. For VMs beyond the maximum license count, no data will be recorded and displayed. As soon as you add more licenses, recording will start."));
	}

	@Override
	public void refresh()
	{
		super.refresh();
		updateVmCount();
	}
	
	private void updateVmCount()
	{
		List<String> keyTexts = new ArrayList<>();
		// Unchecked cast, as the container holds only LicenseKey beans.
		for (LicenseKey key : (Collection<LicenseKey>) getContainerBeans())
		{
			keyTexts.add(key.toStringForm());
		}
		LicenseKeys.Summary summary = LicenseKeys.evaluate(keyTexts, true, null);
		StringBuilder sb = new StringBuilder();
		sb.append("<b>");
		int vmCount = summary.getVmCount();
		// The summary uses Integer.MAX_VALUE to mark an unlimited count.
		if (vmCount == Integer.MAX_VALUE)
		{
			sb.append("unlimited");
		}
		else
		{
			sb.append(vmCount);
		}
		sb.append("</b>");
		// Free development mode takes precedence, so at most one suffix is shown.
		if (summary.isFreeDevelopmentMode())
		{
			sb.append(FREE_DEV_SUFFIX);
		}
		else if (!summary.hasPermanentKey())
		{
			sb.append(NO_LICENSE_SUFFIX);
		}
		vmCountLabel.setValue(sb.toString());
	}
	
	/**
	 * Raw keyText of every listed bean, used by the editor's validator and by addLicenseKeys to
	 * check new input against existing keys.
	 */
	public List<String> getAllKeys()
	{
		List<String> keyList = Lists.newArrayList();
		for (LicenseKey key : (Collection<LicenseKey>) getContainerBeans())
		{
			keyList.add(key.getKeyText());
		}
		return keyList;
	}
	
	@Override
	protected boolean allowsCreate()
	{
		return false;
	}

	@Override
	protected Bean createNewBean()
	{
		return newLicenseKey();
	}

	@Override
	protected void configureTable(Table table2)
	{
		// Assumes the table passed in is a SelectorHtmlTable.
		configureColumns((SelectorHtmlTable<LicenseKey>) table2);	
	}

	@Override
	public String getFormattedValue(Bean bean, String propertyId, Property property)
	{
		// Bridges the untyped overload to the LicenseKey version.
		return getFormattedValue((LicenseKey) bean, propertyId, property);
	}

	@Override
	protected String getDisplayValue(Bean bean, String propertyId)
	{
		return getDisplayValue((LicenseKey) bean, propertyId);
	}

	@Override
	public void addBean(Bean bean, SelectorEvents.SelectionAction action) throws Validator.InvalidValueException
	{
		// Every add goes through key splitting, so one entry can produce several rows.
		addLicenseKeys((LicenseKey) bean, action);
	}

	@Override
	protected void setupComponent(Component field)
	{
		// Runs the same column setup as configureTable, including a new label and count.
		configureColumns((SelectorHtmlTable<LicenseKey>) field);
	}

}
