/*
 * Dashboard panel showing a sparklines table below a header with a configure link, and acting as
 * the SparklineSource for the configuration dialog. At construction it loads the list of telemetry
 * types from the server defaults or from the user's saved ids. When the dialog sets a different
 * list, the table is marked for reset, the parent dashboard is asked to update its data, and the
 * selection is saved to user settings.
 */
package com.torrenex.web.views.sparklines;

import com.google.common.collect.Lists;
import com.torrenex.data.user.viewsettings.DashboardSettings;
import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.AppContext;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.components.HeaderLabel;
import com.torrenex.web.components.LinkButton;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.views.dashboard.DashboardView;
import com.torrenex.web.views.data.common.sparklines.SparklineConfigDialog;
import com.torrenex.web.views.data.common.sparklines.SparklineSource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Top level Sparkline View. Allows to show a collection of sparklines
 * side-by-side and updated to any requested time.
 */
public class SparklinesView extends CustomComponent implements SparklineSource {
	public static final String viewId = "sparklines";
	public static final String configureButtonId = "configureButton";

	private DashboardView parent;
	
	// NOTE: this list is never null
	private List<TelemetryType> types = Lists.newArrayList();
	
	private SparklinesTable table;
	private LinkButton configureButton;
	/**
	 * Stays null when fetching the defaults throws RemoteException; loadTypes and saveSettings
	 * both check for null.
	 */
	private Collection<TelemetryType> defaultTypes;
	
	public SparklinesView(DashboardView parent) {
		setId(viewId);
		
		this.parent = parent;
		loadTypes();
		setSizeFull();
		
		VerticalLayout layout = new VerticalLayout();
		layout.setSizeFull();
		table = new SparklinesTable();
		
		layout.addComponent(createHeader());
		layout.addComponent(table);
		layout.setExpandRatio(table, 1f);
		setCompositionRoot(layout);
	}
	
	private void loadTypes() {
		// Load default types
		try {
			defaultTypes = AppContext.getInstance().getServer().getDefaultSparklineTypes();
		} catch (RemoteException ex) {
			AppContext.handleException(ex);
		}
		
		// Use either the defaults or what is in the user's settings
		DashboardSettings settings = loadSettings();
		if (settings.isDefaultSparklineTypes()) {
			// If the defaults could not be loaded, the type list stays empty.
			if (defaultTypes != null) types.addAll(defaultTypes);
		} else {
			// Saved ids with no matching telemetry type are dropped silently.
			for (String sparklineId: settings.getSparklineIds()) {
				TelemetryType type = AppContext.getInstance().getTelemetryTypes().get(sparklineId);
				if (type != null) types.add(type);
			}
		}
	}

	private Component createHeader() {
		configureButton = new LinkButton("[configure]");
		configureButton.setId(configureButtonId);
		configureButton.addClickListener(new Button.ClickListener() {
			
			@Override
			public void buttonClick(Button.ClickEvent event) {
				// The dialog receives this view as its source and reports its selection back
				// through setTypes.
				new SparklineConfigDialog(SparklinesView.this).showDialog();
			}
		});
		
		HorizontalLayout layout = new HorizontalLayout();
		layout.addStyleName("content-header");
		layout.setWidth("100%");
		UiUtils.addCentered(configureButton, layout);
		SpacerLabel.addHorizontalSpacer(layout);
		UiUtils.addCentered(new HeaderLabel(" "), layout);
		
		return layout;
	}

	/**
	 * Updates the sparklines with the given data
	 */
	public void showData(Collection<SparkLineData> collection) {
		table.setData(collection);
	}
	
	/**
	 * Called by sparklineConfigDialog to update set of sparklines
	 */
	@Override
	public void setTypes(List<TelemetryType> newTypes) {
		// List equality depends on order, so the same types in a new order count as a change and
		// trigger a reset and save.
		if (!newTypes.equals(types)) {
			// The reset is marked before updateData so the data that update produces rebuilds the
			// table.
			table.markReset();
			this.types = newTypes;
			parent.updateData();
			saveSettings();
		}
	}
	
	private void saveSettings() {
		List<String> list = Lists.newArrayList();
		for (TelemetryType type: types) {
			list.add(type.getTelemetryIdentifier().getCombinedId());
		}
		DashboardSettings settings = loadSettings();
		// The defaults are copied into a list because List.equals only matches another List. The
		// flag is true only for the same types in the same order: [a, b] against defaults [b, a]
		// is saved as a custom selection.
		settings.setDefaultSparklineTypes(defaultTypes != null && types.equals(Lists.newArrayList(defaultTypes)));
		settings.setSparklineIds(list);
		AppContext.getInstance().saveUserSettings();
	}

	private DashboardSettings loadSettings() {
		return AppContext.getInstance().getUserSettings().getDashboardSettings();
	}

	@Override
	public List<TelemetryType> getTypes() {
		// Returns the field itself, not a copy.
		return types;
	}
	
	@Override
	public String getTelemetryLabel(boolean plural) {
		return plural?"telemetries":"telemetry";
	}

}
