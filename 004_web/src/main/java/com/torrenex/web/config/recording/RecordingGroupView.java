/*
 * Shows all group configurations as a tree table and lets the user create, edit, move, export and
 * import them. loadGroups fetches the groups from the config service and records which of them
 * belong to the current user, and isEditable uses that list for non-admin users. Each row shows
 * the hierarchy path with a type icon, a check mark per overridden category, and threshold and
 * trigger counts; double-clicking a column opens the editor at the matching wizard step from
 * addItems. Selecting exactly one group enables export, which writes that group and its contained
 * groups as XML. The many small overrides near the end cast the base class's generic beans to
 * GroupConfig and delegate to the typed helpers.
 */
package com.torrenex.web.config.recording;

import com.ejt.framework.io.FileUtil;
import com.ejt.framework.util.HtmlUtil;
import com.ejt.framework.ui.ViewParent;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.VmType;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.agent.config.recording.RecordingOptions;
import com.torrenex.agent.config.recording.SamplingOptions;
import com.torrenex.common.config.GroupConfigs;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.external.ExternalConfig;
import com.torrenex.data.config.external.RecordingConfig;
import com.torrenex.data.config.external.ServerInitConfig;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.download.DownloadExtension;
import com.torrenex.web.common.download.DownloadResource;
import com.torrenex.web.common.download.DownloadSource;
import com.torrenex.web.common.navigation.WizardNavigator;
import com.torrenex.web.common.navigation.WizardPage;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.TreeContainer;
import com.torrenex.web.common.selector.actions.ConfigSelector;
import com.torrenex.web.common.selector.form.Selector;
import com.torrenex.web.common.selector.treetable.TreeTableBase;
import com.torrenex.web.common.selector.treetable.TreeTableView;
import com.torrenex.web.common.selector.wizard.OverridableWizardStep;
import com.torrenex.web.common.selector.wizard.SelectorWizardStep;
import com.torrenex.web.common.selector.wizard.WizardEvent;
import com.torrenex.web.common.selector.wizard.WizardStep;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.torrenex.web.common.toolbar.ToolbarItem;
import com.torrenex.web.common.widgets.IconHelper;
import com.torrenex.web.common.widgets.IconStyle;
import com.torrenex.web.config.common.vmselect.VmTypeIcon;
import com.torrenex.web.config.recording.buttons.ExportButton;
import com.torrenex.web.config.recording.buttons.ImportButton;
import com.torrenex.web.config.recording.probes.RecordingOptionsForm;
import com.torrenex.web.config.recording.sampling.SamplingSettingsForm;
import com.torrenex.web.config.recording.telemetries.TelemetriesSelector;
import com.torrenex.web.config.recording.thresholds.ThresholdsTab;
import com.torrenex.web.config.recording.transactions.TransactionsConfigPage;
import com.torrenex.web.config.recording.triggers.TriggersTab;
import com.torrenex.web.upload.UploadHandler;
import com.torrenex.web.upload.UploadWrapper;
import com.vaadin.data.Property;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.FontAwesome;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RecordingGroupView extends TreeTableBase<GroupConfig> implements UploadHandler {

	public static final String SELECTOR_ID = "groupSelector";

	/**
	 * One recording category a group can override; key is a nested GroupConfig property path, and
	 * the derived used key serves both as table container property and as form field id.
	 */
	public static class Category {
		private final String key;
		private final String label;
		private final String shortLabel;

		/**
		 * Without a separate short label the table header reuses the full label.
		 */
		private Category(String key, String label) {
			this(key, label, label);
		}

		private Category(String key, String label, String shortLabel) {
			this.key = key;
			this.label = label;
			this.shortLabel = shortLabel;
		}

		public String getLabel() {
			return label;
		}

		public String getShortLabel() {
			return shortLabel;
		}

		public String getKey() {
			return key;
		}

		public String getUsedKey() {
			return key + "." + "used";
		}

	}

	/**
	 * The list order sets both the checkbox order in GroupSettingsForm and the column order in
	 * configureTable.
	 */
	public static final List<Category> CATEGORIES = Arrays.asList(
			new Category("transactionSettings", "Transactions"),
			new Category("samplingOptions", "Method Sampling", "Sampling"),
			new Category("recordingOptions", "Options"),
			new Category("telemetrySettings", "Telemetries"));

	/**
	 * Computed once in the constructor from the current user's access level.
	 */
	private boolean admin;
	/**
	 * Identifiers of the current user's groups, rebuilt by every loadGroups call; isEditable
	 * checks beans against it.
	 */
	private List<VmIdentifier> groupIdentifiers;

	private ExportButton samplingControls;

	/**
	 * Toolbar item holding the export button; refreshExport attaches the download extension to it.
	 */
	private ToolbarItem extensionHost;

	/**
	 * Extension currently attached to extensionHost, or null while no group is selected.
	 */
	private ConfigDownload exportExtension;

	private static final String THRESHOLD_COUNT_KEY = "thresholdSettings." + "activeThresholdCount";

	private static final String TRIGGER_COUNT_KEY = "triggerSettings.activeTriggerCount";

	public static final String ALL_JVMS_LABEL = "All JVMs";

	private ConfigSelector actionBar;

	private ImportButton uploader;

	/**
	 * Step order is fixed: settings, transactions, sampling, options, telemetries, thresholds,
	 * triggers. The single GroupSettingsForm instance is passed to the four category steps so they
	 * can read its override checkboxes, and the triggers tab receives the thresholds tab. Sampling
	 * and options are wrapped in OverridableWizardStep with an accessor for their
	 * sub-configuration.
	 */
	public static void addItems(List<WizardStep<GroupConfig>> items, boolean admin) {
		GroupSettingsForm firstStep = new GroupSettingsForm(admin);
		items.add(new SelectorWizardStep(firstStep, "Group Settings"));

		items.add(new TransactionsConfigPage(firstStep));
		items.add(new OverridableWizardStep(
				new SelectorWizardStep(new SamplingSettingsForm(firstStep), "Method Sampling"),
				samplingOptionsOf()));
		items.add(new OverridableWizardStep(
				new SelectorWizardStep(new RecordingOptionsForm(firstStep), "Options"),
				recordingOptionsOf()));
		items.add(new TelemetriesSelector(firstStep));
		ThresholdsTab thresholdStep = new ThresholdsTab();
		items.add(thresholdStep);
		items.add(new TriggersTab(thresholdStep));
	}

	/**
	 * Accessor that OverridableWizardStep uses to reach a group's sampling options.
	 */
	private static Function<GroupConfig, SamplingOptions> samplingOptionsOf() {
		return bean -> bean.getSamplingOptions();
	}

	private static Function<GroupConfig, RecordingOptions> recordingOptionsOf() {
		return bean -> bean.getRecordingOptions();
	}

	/**
	 * admin is assigned before initTree so the overridden hooks that read it already see the
	 * user's level.
	 */
	public RecordingGroupView(ViewParent parent) {
		setOwnerView(parent);
		this.admin = WebApplication.getAppContext().getCurrentUser().getAccessLevel() == AccessLevel.ADMIN;
		initTree();
	}

	@Override
	protected boolean canEdit() {
		return admin;
	}

	@Override
	protected boolean canCreate() {
		return admin;
	}

	@Override
	protected String getHierarchyProperty() {
		return "hierarchyPath";
	}

	@Override
	protected Selector<GroupConfig> getSelector() {
		return null;
	}

	protected GroupConfig newDefaultGroup() {
		return GroupConfig.createDefault();
	}

	protected GroupConfig newGroupNamed(String newItemId) {
		return GroupConfig.createDefault(new VmIdentifier(newItemId, VmType.GROUP));
	}

	@Override
	public String getViewKey() {
		return "groups";
	}

	@Override
	public String getSelectorName() {
		return SELECTOR_ID;
	}

	/**
	 * Besides returning every group, resolves each of the user's group names against the loaded
	 * list; names with no matching group are dropped, so groupIdentifiers may be shorter than the
	 * name list.
	 */
	@Override
	protected Collection<? extends GroupConfig> loadGroups() throws RemoteException {
		Collection<? extends GroupConfig> result = WebApplication.getAppContext().getConfigService().getGroupConfigs();
		List<String> groupNames = WebApplication.getAppContext().getCurrentUser().getGroupNames();
		this.groupIdentifiers = new ArrayList<VmIdentifier>();
		for (String each : groupNames) {
			GroupConfig group = GroupConfigs.findByName(each, result);
			if (group != null) {
				groupIdentifiers.add(group.getGroupIdentifier());
			}
		}
		return result;
	}

	@Override
	protected void saveGroups(List list) throws RemoteException {
		WebApplication.getAppContext().getConfigService().saveGroupConfigs(getBeansToSave());
	}

	@Override
	public Class<GroupConfig> getBeanType() {
		return GroupConfig.class;
	}

	@Override
	public String getCaption(boolean plural) {
		return plural ? "group configurations" : "group configuration";
	}

	/**
	 * Visible columns are, in order, the path, one 80-wide centered column per category headed by
	 * its short label, then Thresholds and Triggers at 100 wide. The category and path columns are
	 * HTML because getCellValue returns icon markup for them.
	 */
	protected void configureTable(TreeTableView<GroupConfig> table) {
		table.setColumnHeader("hierarchyPath", "Group");

		List<String> allColumns = Lists.newArrayList();
		allColumns.add("hierarchyPath");
		for (Category category : CATEGORIES) {
			String columnKey = category.getUsedKey();
			allColumns.add(columnKey);
			table.setColumnWidth(columnKey, 80);
			table.setColumnHeader(columnKey, category.getShortLabel());
			table.setHtmlColumn(columnKey, true);
			table.setColumnAlignment(columnKey, Table.Align.CENTER);
		}
		table.setHtmlColumn("hierarchyPath", true);
		addThresholdColumn(THRESHOLD_COUNT_KEY, allColumns, "Thresholds", table);
		addThresholdColumn(TRIGGER_COUNT_KEY, allColumns, "Triggers", table);

		table.setVisibleColumns(allColumns.toArray());
		super.configureTableView(table);
	}

	private void addThresholdColumn(String columnKey, List<String> allColumns, String header,
			TreeTableView<GroupConfig> table) {
		allColumns.add(columnKey);
		table.setColumnHeader(columnKey, header);
		table.setColumnWidth(columnKey, 100);
	}

	/**
	 * Category columns become a check icon or an empty string; the path column gets the type icon
	 * followed by the HTML-escaped base text, since that column renders HTML; every other column
	 * uses the base value.
	 */
	public String getCellValue(GroupConfig bean, String columnKey, Property value) {
		if (isUsedProperty(columnKey)) {
			if (isOverridden(bean, columnKey)) {
				return IconHelper.toHtml(FontAwesome.CHECK, IconStyle.CENTERED);
			} else {
				return "";
			}
		} else if ("hierarchyPath".equals(columnKey)) {
			StringBuilder label = new StringBuilder();
			VmTypeIcon.appendIcon(label, bean.getGroupType());
			HtmlUtil.appendEscaped(label, super.getHierarchicalCellValue(bean, columnKey, value));
			return label.toString();
		}
		return super.getHierarchicalCellValue(bean, columnKey, value);
	}

	// the root group always has every category set
	private boolean isOverridden(GroupConfig bean, String columnKey) {
		// With an empty path the container property is not read at all; otherwise the stored
		// Boolean is unboxed, which throws on null.
		return bean.getHierarchyPath().equals("")
				|| (Boolean) getContainer().getContainerProperty(bean, columnKey).getValue();
	}

	/**
	 * Pools are barred from having children in the table; this also runs after each save, so a
	 * group saved as a pool is barred too.
	 */
	protected void prepareBean(GroupConfig groupConfig) {
		super.prepareHierarchicalBean(groupConfig);
		if (groupConfig.getGroupIdentifier().getType() == VmType.POOL) {
			((TreeTableView<GroupConfig>) getTable()).setChildrenAllowed(groupConfig,
					false);
		}
	}

	/**
	 * The base rules are checked first; a pool as target is then refused with a notification.
	 */
	protected boolean canMove(GroupConfig item, GroupConfig newParent) {
		if (!super.canMoveBean(item, newParent)) {
			return false;
		}
		if (newParent.getGroupType() == VmType.POOL) {
			Notification.show("Cannot move a " + getCaption(false) + " into a " + VmType.POOL);
			return false;
		}
		return true;
	}

	@Override
	protected void createSubComponents() {
		super.createSubComponents();
		addSubComponent(samplingControls = new ExportButton());
		addSubComponent(actionBar = new ConfigSelector());
		addSubComponent(uploader = new ImportButton(this));
	}

	/**
	 * The export button is always added and its toolbar item kept for refreshExport; the action
	 * bar appears only when export is enabled, though refreshExport still passes it a download
	 * link.
	 */
	@Override
	protected void bindExtensions(Toolbar binding) {
		super.bindExtensions(binding);
		binding.addSeparator();
		extensionHost = binding.addButton(samplingControls);
		if (WebApplication.getAppContext().isExportEnabled()) {
			binding.addButton(actionBar);
		}
		binding.addButton(uploader);
	}

	/**
	 * The old extension is removed first so at most one download extension is attached to
	 * extensionHost at a time.
	 */
	private void refreshExport() {
		if (exportExtension != null) {
			extensionHost.removeExtension(exportExtension);
		}
		if (getSelectedGroup() != null) {
			exportExtension = new ConfigDownload();
			exportExtension.extend(extensionHost);
			actionBar.setDownload(getDownloadSupport().createDownloadLink(exportExtension));
		} else {
			exportExtension = null;
		}
	}

	/**
	 * The file bytes are produced when the resource is created, from the selection at that time.
	 */
	private class ConfigDownload extends DownloadExtension {
		public ConfigDownload() {
			super(new DownloadSource() {

				@Override
				protected ConnectorResource createResource() {
					return new DownloadResource(buildExportBytes(), getFilename());
				}

				public String getFilename() {
					GroupConfig selectedGroup = getSelectedGroup();
					assert selectedGroup != null;
					// The root exports as "torrenex_recording_config.xml". Any other group uses
					// GroupConfigs.toFileName of its path plus ".xml".
					return (selectedGroup.isRoot() ? "torrenex_recording_config"
							: GroupConfigs.toFileName(selectedGroup.getHierarchyPath()))
							+ ".xml";
				}
			});
		}
	}

	/**
	 * Collects every bean that GroupConfigs.isContainedIn places under the selected group, sorts
	 * them hierarchically and exports them as one RecordingConfig into memory; an IOException is
	 * rethrown unchecked.
	 */
	private byte[] buildExportBytes() {
		List<GroupConfig> includeGroups = new ArrayList<GroupConfig>();

		GroupConfig selectedGroup = getSelectedGroup();
		assert selectedGroup != null;
		List<VmIdentifier> selectedIdentifiers = Collections.singletonList(
				selectedGroup.getGroupIdentifier());
		for (GroupConfig each : getAllBeans()) {
			if (GroupConfigs.isContainedIn(each, selectedIdentifiers)) {
				includeGroups.add(each);
			}
		}
		GroupConfigs.sortHierarchically(includeGroups);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			new RecordingConfig(includeGroups).export(outputStream);
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		}
		return outputStream.toByteArray();
	}

	/**
	 * Returns the first element in the selected set's iteration order, or null for an empty
	 * selection.
	 */
	private GroupConfig getSelectedGroup() {
		Set<GroupConfig> selectedGroups = getSelectedBeans();
		if (selectedGroups.size() > 0) {
			return selectedGroups.iterator().next();
		}
		return null;
	}

	/**
	 * Export and action controls are valid only for exactly one selected group, while
	 * refreshExport attaches a download for any non-empty selection.
	 */
	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		boolean singleSelection = getSelectedBeans().size() == 1;
		samplingControls.setSelectionValid(singleSelection);
		actionBar.setSelectionValid(singleSelection);
		refreshExport();
	}

	/**
	 * Any id ending in ".used" counts as a category column; null is rejected.
	 */
	private boolean isUsedProperty(String propertyId) {
		return propertyId != null && propertyId.endsWith(".used");
	}

	/**
	 * Admins may edit every group; other users only groups contained in the groups recorded by
	 * loadGroups.
	 */
	protected boolean isEditable(GroupConfig bean) {
		return admin || GroupConfigs.isContainedIn(bean, groupIdentifiers);
	}

	protected boolean isGroupType(GroupConfig bean) {
		return bean.getGroupType() == VmType.GROUP;
	}

	@Override
	protected String getAllJvmsLabel() {
		return ALL_JVMS_LABEL;
	}

	@Override
	protected void initTree() {
		// Expanding and sorting run after the base has built the tree.
		super.initTree();
		((TreeTableView) getTable()).expandAll();
		((TreeTableView) getTable()).sort();
	}

	@Override
	protected List<WizardStep<GroupConfig>> createSelectorItems() {
		ArrayList<WizardStep<GroupConfig>> items = Lists.newArrayList();
		addItems(items, admin);
		return items;
	}

	@Override
	protected void onItemSelected(WizardEvent event) {
		super.onItemSelected(event);
		WizardNavigator navigator = event.getNavigator();
		// editing without an explicit target step moves on to the next available step
		if (event.getRequest().getAction() == SelectorEvents.SelectionAction.EDIT && event.getTarget() == null
				&& hasNextEditableItem(navigator)) {
			navigator.next();
		}
	}

	/**
	 * Scans pages in order, sets the flag at the current non-skipped page and returns true at the
	 * first non-skipped page after it; e.g. [Settings current, Transactions skipped, Sampling]
	 * returns true at Sampling, and a current last page returns false.
	 */
	private boolean hasNextEditableItem(WizardNavigator navigator) {
		boolean afterCurrent = false;
		for (WizardPage step : navigator.getPages()) {
			if (!step.isSkipped() && step.isCurrent()) {
				afterCurrent = true;
			} else if (afterCurrent && !step.isSkipped()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean isRootSelectable() {
		return true;
	}

	protected String getOverrideText(GroupConfig bean, String columnId) {
		// Category columns report isOverridden as text, so the root always reads as overridden.
		if (isUsedProperty(columnId)) {
			return booleanText(isOverridden(bean, columnId));
		} else {
			return super.getBeanOverrideText(bean, columnId);
		}
	}

	protected boolean canHaveChildren(GroupConfig bean) {
		// Only a non-root group can have children here.
		return !bean.isRoot();
	}

	protected VmType getDefaultGroupType() {
		return VmType.GROUP;
	}

	protected VmType groupTypeOf(GroupConfig bean) {
		return bean.getGroupType();
	}

	@Override
	protected boolean isAdminUser() {
		return admin;
	}

	@Override
	protected String getAddLabel() {
		return Dialogs.addLabel(WebApplication.getAppContext().isExtendedMode() ? 97 : 70);
	}

	@Override
	protected String getDeleteLabel() {
		return Dialogs.deleteLabel(70);
	}

	@Override
	protected void addHelpText(VerticalLayout layout) {
		super.addHelpText(layout);
		layout.addComponent(new Label("Group configurations inherit recording settings from their parent group "
				+ "unless settings are overridden. Triggers and thresholds operate on all recursively "
				+ "contained VMs and are not overridden.", ContentMode.HTML));
		StringBuilder message = new StringBuilder();
		message.append("The <i>All JVMs</i> group is for JVMs at the top-level. "
				+ "New groups can be added here ");
		if (!admin) {
			message.append("by an admin user ");
		}
		message.append("or are automatically added when a JVM connects with a specified group.");
		layout.addComponent(new Label(message.toString(), ContentMode.HTML));
	}

	@Override
	public void bindContainerProperties() {
		TreeContainer container = getContainer();
		for (Category category : CATEGORIES) {
			container.addNestedContainerProperty(category.getUsedKey());
		}
		container.addNestedContainerProperty(THRESHOLD_COUNT_KEY);
		container.addNestedContainerProperty(TRIGGER_COUNT_KEY);
		super.bindContainerProperties();
	}

	@Override
	protected void onPropertyChanged(Object propertyId) {
		Category category = findCategory(propertyId);
		if (category != null) {
			selectStep(category.getKey());
		} else if (THRESHOLD_COUNT_KEY.equals(propertyId)) {
			selectStep("thresholdSettings");
		} else if (TRIGGER_COUNT_KEY.equals(propertyId)) {
			selectStep("triggerSettings");
		}
		openEditor(getSelectedBeans().iterator().next());
	}

	private Category findCategory(Object propertyId) {
		for (Category category : CATEGORIES) {
			if (category.getUsedKey().equals(propertyId)) {
				return category;
			}
		}
		return null;
	}

	/**
	 * Accepts a standalone recording config or the recording part of a server init config, copied
	 * into a new list; any other result, including null, raises an IOException naming the class.
	 */
	private List<GroupConfig> readGroupsFromFile(File uploadedFile) throws IOException {

		ExternalConfig config = WebApplication.getAppContext().getConfigService().parseConfig(
				FileUtil.readFile(uploadedFile));

		if (config instanceof RecordingConfig) {
			return new ArrayList<>(((RecordingConfig) config).getGroupConfigs());
		} else if (config instanceof ServerInitConfig) {
			return new ArrayList<>(((ServerInitConfig) config).getRecordingConfig().getGroupConfigs());
		} else {
			throw new IOException("unexpected config class: "
					+ (config != null ? config.getClass().getName() : "null"));
		}
	}

	@Override
	public void importGroups(UploadWrapper uploader) {
		// The upload file is deleted after a successful read. Entries are sorted hierarchically
		// and added in that order; an existing bean with the same path and type is removed before
		// its replacement is added. Any exception ends the import with an error notification.
		try {
			File uploadedFile = uploader.getUploadFile();
			List<GroupConfig> configs = readGroupsFromFile(uploadedFile);
			uploadedFile.delete();

			GroupConfigs.sortHierarchically(configs);
			setBatchUpdate(true);
			for (GroupConfig recordingSettings : configs) {
				// coerce ID to new
				recordingSettings.setId(null);
				GroupConfig current = (GroupConfig) findByPath(
						recordingSettings.getHierarchyPath(), recordingSettings.getGroupType());
				if (current != null) {
					removeBean(current);
				}
				addBean(recordingSettings);
			}
			setBatchUpdate(false);
		} catch (Exception e) {
			Notification.show("An error occurred: ", e.getMessage(), Notification.Type.ERROR_MESSAGE);
		}
	}

	/**
	 * From here on, each override casts the base class's generic bean to GroupConfig and delegates
	 * to the typed method above.
	 */
	@Override
	protected HierarchicalBean createNewBean() {
		return newDefaultGroup();
	}

	@Override
	public String getHierarchicalCellValue(HierarchicalBean bean, String columnKey, Property value) {
		return getCellValue((GroupConfig) bean, columnKey, value);
	}

	@Override
	protected Object getGroupTypeOfBean(HierarchicalBean bean) {
		return groupTypeOf((GroupConfig) bean);
	}

	@Override
	protected Object getDefaultType() {
		return getDefaultGroupType();
	}

	@Override
	protected void prepareHierarchicalBean(HierarchicalBean bean) {
		prepareBean((GroupConfig) bean);
	}

	@Override
	protected HierarchicalBean createBeanNamed(String newItemId) {
		return newGroupNamed(newItemId);
	}

	@Override
	protected boolean canMoveBean(Bean item, Bean newParent) {
		return canMove((GroupConfig) item, (GroupConfig) newParent);
	}

	@Override
	protected void onBeanSaved(Bean bean) {
		prepareBean((GroupConfig) bean);
	}

	@Override
	protected void configureTableView(Table table) {
		configureTable((TreeTableView<GroupConfig>) table);
	}

	@Override
	public String getBeanCellValue(Bean bean, String columnKey, Property value) {
		return getCellValue((GroupConfig) bean, columnKey, value);
	}

	@Override
	protected String getBeanOverrideText(Bean bean, String columnKey) {
		return getOverrideText((GroupConfig) bean, columnKey);
	}

	@Override
	protected boolean isGroupTypeBean(Bean bean) {
		return isGroupType((GroupConfig) bean);
	}

	@Override
	protected boolean isEditableBean(Bean bean) {
		return isEditable((GroupConfig) bean);
	}

	@Override
	protected boolean canHaveChildrenBean(Bean item) {
		return canHaveChildren((GroupConfig) item);
	}

	@Override
	protected void configureComponent(Component table) {
		configureTable((TreeTableView<GroupConfig>) table);
	}

}
