/*
 * Builds the VM page: a header row with a VM filter selector, a sparkline-range selector, an
 * options popup and a column-configuration button, placed above a tree table that fills the
 * remaining height. Both selectors start from the user's VM panel settings. Whenever either one
 * changes, both current values are written back to those settings and a refresh is triggered. The
 * table reads the current filter, range and scale back through the public getters. updateData and
 * client-side actions are passed straight to the table.
 */
package com.torrenex.web.views.vms;

import com.torrenex.data.user.viewsettings.VmPanelSettings;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.VmFilter;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.client.ClientActionHandler;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.sparklines.SparklineDialog;
import com.vaadin.data.Property;
import com.vaadin.server.FontIcon;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import org.vaadin.hene.popupbutton.PopupButton;

public class VmsView extends BaseDataView implements ClientActionHandler {
	public static final String VIEW_ID = "vmsView";
	public static final String COLUMNS_BUTTON_ID = "columnsButton";

    public static final String TITLE = "VMs";

    private VmTreeTable table;
		
	private PopupButton optionsButton;
	private Button configureColumnsButton;
	private EnumOptions<VmFilter> vmFilterField;
	private EnumOptions<SparkLineRange> sparkLineRangeField;
	private SparkLineSettingsPanel optionsPanel;

	public VmsView() {
		super(TITLE);
		setId(VIEW_ID);
		
		// Both buttons are created before buildHeader runs, because buildHeader adds them to the
		// header; the options panel is also created here, before getSparkLineScale can read it.
		optionsButton = new PopupButton("Options");
		optionsButton.setIcon(Icons.EQUALIZER);
		optionsPanel = new SparkLineSettingsPanel(this, optionsButton);
		optionsButton.setContent(optionsPanel);
		
		configureColumnsButton = new Button("Configure Columns");
        configureColumnsButton.setId(COLUMNS_BUTTON_ID);
		configureColumnsButton.setIcon(Icons.TABLE);
		// The intersection cast makes the method reference Serializable, as Vaadin needs for
		// listeners kept with the session; the same pattern is used for the value-change listener
		// below.
		configureColumnsButton.addClickListener((Button.ClickListener & Serializable) this::onConfigureClicked);

		VerticalLayout layout = new VerticalLayout();
		layout.setSizeFull();
		layout.setMargin(true);

		// buildHeader creates vmFilterField and sparkLineRangeField. It runs before the table is
		// constructed, so getVmFilter and getSparkLineRange already have fields to read if the
		// table calls them.
		layout.addComponent(buildHeader());
		table = new VmTreeTable(this);
		layout.addComponent(table);
		// An expand ratio of 1 gives the table all vertical space left after the header.
		layout.setExpandRatio(table, 1f);

		setContent(layout);
	}
	
	private HorizontalLayout buildHeader() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setWidth("100%");
		layout.setMargin(true);
		layout.addStyleName("header");
		layout.setSpacing(true);
		
		// The selectors take their initial values from the stored settings, so the view reopens
		// with the user's last choices.
		VmPanelSettings settings = getViewSettings();
		
		vmFilterField = EnumOptions.of(VmFilter.class);
		vmFilterField.setValue(settings.getVmFilter());
		addFilterField(vmFilterField, layout);
		
		sparkLineRangeField = EnumOptions.of(SparkLineRange.class);
		sparkLineRangeField.setValue(settings.getSparkLineRange());
		addFilterField(sparkLineRangeField, layout);
		
		// This empty HTML label gets all spare width through its expand ratio, which pushes the
		// options and columns buttons to the right edge.
		Label label = new Label("&nbsp;", ContentMode.HTML);
		layout.addComponent(label);
		layout.setExpandRatio(label, 1f);
		
		layout.addComponent(optionsButton);
		layout.addComponent(configureColumnsButton);
		return layout;
	}
	
	private void addFilterField(AbstractField<?> field, HorizontalLayout layout) {
		// Immediate mode sends each selection change to the server at once, so the listener fires
		// without waiting for another request.
		field.setImmediate(true);
		addChangeListener(field);
		layout.addComponent(field);
	}

	private void addChangeListener(AbstractField<?> field) {
		field.addValueChangeListener((Property.ValueChangeListener & Serializable)this::onFilterChanged);
	}

	public VmFilter getVmFilter() {
		return vmFilterField.getValue();
	}

	public SparkLineRange getSparkLineRange() {
		return sparkLineRangeField.getValue();
	}

	public SparkLineScale getSparkLineScale() {
		return optionsPanel.currentSettings();
	}

	@Override
	public void updateData() {
		table.rebuildRows();
	}
	
	/**
	 * The settings are looked up from the application instance on every call rather than cached,
	 * so reads and writes always use the current user's settings object.
	 */
	public VmPanelSettings getViewSettings() {
		return WebApplication.getInstance().getSettings().getVmPanelSettings();
	}
    
    private void showColumnsDialog() {
		new SparklineDialog(table).open();
    }
    
    @Override
    public FontIcon getViewIcon() {
    	return Icons.VM;
    }

    @Override
	public void clientSideAction(String action, int index) {
		table.clientSideAction(action, index);
	}

	@Override
	public String getHistoryTargetId() {
		return VIEW_ID;
	}	

	/**
	 * Both fields are written whichever one fired, keeping the stored settings in step with the
	 * whole header. The writes happen before refreshTriggered, so anything it reads from the
	 * settings already sees the new choice.
	 */
	private void onFilterChanged(Property.ValueChangeEvent event) {
		VmPanelSettings settings = getViewSettings();
		settings.setSparkLineRange(sparkLineRangeField.getValue());
		settings.setVmFilter(vmFilterField.getValue());
		refreshTriggered();
	}

	private void onConfigureClicked(Button.ClickEvent event) {
		showColumnsDialog();
	}
}
