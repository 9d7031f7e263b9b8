/*
 * Builds and drives the navigation tree of data views. Category rows and view nodes are assembled
 * into a RowCollection and indexed by view class and by id, and the selected node decides what
 * DataView's holder displays. Each node creates its view on first access and then caches it, so
 * the show and find methods both locate a node and, if needed, instantiate its view. Selecting a
 * node fires onValueChanged, which deactivates the old view and calls showComponent to register,
 * select, update and display the new one. The tree is rebuilt only when the sorted custom
 * telemetry identifiers fetched from the agent service change.
 */
package com.torrenex.web.views.data;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.torrenex.agent.base.lib.common.util.lang.ObjectUtil;
import com.torrenex.data.vmdata.CustomTelemetryInfo;
import com.torrenex.data.vmdata.CustomTelemetryNodeIdentifier;
import com.torrenex.data.vmdata.PersistentTelemetryIdentifier;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.RowTree;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.widgets.TreeUtils;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.alerts.AlertsView;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.enduser.EndUserMonitoringView;
import com.torrenex.web.views.data.mbean.MBeanBrowser;
import com.torrenex.web.views.data.memory.MemoryView;
import com.torrenex.web.views.data.sample.SampleViewModel;
import com.torrenex.web.views.data.snapshots.SnapshotFilesView;
import com.torrenex.web.views.data.telemetry.AbstractTelemetryView;
import com.torrenex.web.views.data.telemetry.CustomTelemetryItem;
import com.torrenex.web.views.data.telemetry.CustomTelemetryOverviewView;
import com.torrenex.web.views.data.telemetry.ProbeItem;
import com.torrenex.web.views.data.telemetry.TelemetryItem;
import com.torrenex.web.views.data.telemetry.TelemetryOverviewView;
import com.torrenex.web.views.data.telemetry.TelemetryView;
import com.torrenex.web.views.data.threshold.ThresholdViolationsView;
import com.torrenex.web.views.data.calltree.CallTreeView;
import com.torrenex.web.views.data.transactions.HotSpotsView;
import com.torrenex.web.views.data.transactions.OverdueTransactionsView;
import com.torrenex.web.views.data.transactions.ProbeHotspotNode;
import com.torrenex.web.views.data.transactions.ProbeHotspotsView;
import com.vaadin.data.Container;
import com.vaadin.data.Property;
import com.vaadin.ui.Component;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ViewSelector extends RowTree {

  public static final String VIEW_SELECTOR_ID = "viewSelector";
  private DataView dataView;
  private NoViewPlaceholder placeholder;
  /**
   * One class can have several nodes: all telemetry items share TelemetryView and all probe
   * hotspot nodes share ProbeHotspotsView. HashMultimap keeps no defined order among them.
   */
  private Multimap<Class<? extends BaseDataView>, ViewNode> viewsByType = HashMultimap.create();
  /**
   * Filled only by indexViews from the rows currently in the tree, so it holds exactly one node
   * per id.
   */
  private Map<String, ViewNode> viewsById = Maps.newHashMap();
  /**
   * The view last placed in the holder by showComponent, or null while the placeholder is shown.
   * getCurrentView instead derives the view from the tree's value.
   */
  private BaseDataView currentView;
  /**
   * Sorted by name; null when the last load failed.
   */
  private List<CustomTelemetryNodeIdentifier> customIdentifiers;
  /**
   * Holds every node ever registered, across rebuilds, so a rebuilt tree reuses the same node
   * objects and the views they already created.
   */
  private Map<String, ViewNode> nodesById = Maps.newHashMap();
  /**
   * Set by loadCustomIdentifiers; matchesCustomNode reads its map from assigned id to node name.
   */
  private CustomTelemetryInfo customTelemetryInfo;

  public ViewSelector(DataView dataView) {
    this.dataView = dataView;
    postConstruct();
  }

  @Override
  protected void postConstruct() {
    super.postConstruct();
    setId(VIEW_SELECTOR_ID);
    this.placeholder = new NoViewPlaceholder();
    // Every selection change in the tree, whether by the user or by selectNode, goes through
    // onValueChanged.
    this.addValueChangeListener(this::onValueChanged);
    refreshNodes();
  }

  public void deactivateCurrentView() {
    if (currentView != null) {
      currentView.deactivated();
    }
  }

  public List<CustomTelemetryNodeIdentifier> getCustomIdentifiers() {
    return customIdentifiers;
  }

  public void refreshNodes() {
    List<CustomTelemetryNodeIdentifier> newCustomIdentifiers = loadCustomIdentifiers();
    // Only a changed list triggers a rebuild. For example, a refresh that returns the same sorted
    // names leaves the tree untouched.
    if (!ObjectUtil.equal(newCustomIdentifiers, customIdentifiers)) {
      customIdentifiers = newCustomIdentifiers;
      buildTree();
    }
  }

  private void buildTree() {
    // The order of the calls below is the top-level order of rows in the tree.
    RowCollection rc = new RowCollection(getRowContainer());

    addTransactionViews(rc);
    addProbeHotspotViews(rc);
    addTelemetryOverview(rc);
    addCustomTelemetryOverview(rc);

    rc.add(registerNode(new ViewNode(SampleViewModel.class, "sampling", "Method Sampling")));
    rc.add(registerNode(new ViewNode(ThresholdViolationsView.class, "threshold", "Threshold Violations")));
    rc.add(registerNode(new ViewNode(AlertsView.class, "alerts", "Alerts")));
    rc.add(registerNode(new ViewNode(MemoryView.class, "memory", "Memory")));
    rc.add(registerNode(new ViewNode(MBeanBrowser.class, "mbean", "MBean Browser")));
    rc.add(registerNode(new ViewNode(SnapshotFilesView.class, "snapshots", "Snapshot Files")));

    // The rows have been replaced, so indexViews must run next to make the type and id maps
    // describe the new tree.
    setRows(rc, false);
    indexViews();
  }

  /**
   * Returns the node registered earlier under the same id when there is one and discards the new
   * object, so rebuilds hand back the same ViewNode along with its cached view.
   */
  private ViewNode registerNode(ViewNode node) {
    String id = node.getId();
    ViewNode existing = nodesById.get(id);
    if (existing != null) {
      return existing;
    } else {
      nodesById.put(id, node);
      return node;
    }
  }

  private void indexViews() {
    viewsByType.clear();
    viewsById.clear();
    visitRows(new TreeUtils.TreeVisitorAdapter() {

      @Override
      public void enter(Object parent, Container.Hierarchical parentContainer) {
        // Only ViewNode rows are indexed; category rows are skipped. A repeated id aborts the walk
        // with IllegalStateException.
        if (parent instanceof ViewNode) {
          ViewNode viewNode = (ViewNode)parent;
          viewsByType.put(viewNode.getViewClass(), viewNode);
          if (!viewsById.containsKey(viewNode.getId())) {
            viewsById.put(viewNode.getId(), viewNode);
          } else {
            throw new IllegalStateException("view IDs must be unique (" + viewNode.getId() + ")");
          }
        }
      }
    });

  }

  private void addTransactionViews(RowCollection rc) {
    CategoryNode categories = new CategoryNode(ViewCategory.TRANSACTIONS);
    rc.add(categories);
    categories.addChild(registerNode(new ViewNode(CallTreeView.class, "callTree", "Call Tree")));
    categories.addChild(registerNode(new ViewNode(HotSpotsView.class, "hotspots", "Hot Spots")));
    categories.addChild(registerNode(new ViewNode(OverdueTransactionsView.class, "overdue", "Overdue Transactions")));
    categories.addChild(registerNode(new ViewNode(EndUserMonitoringView.class, "endUser", "End User Monitoring")));
  }

  private void addProbeHotspotViews(RowCollection rc) {
    CategoryNode categories = new CategoryNode(ViewCategory.PROBE_HOTSPOTS);
    rc.add(categories);
    for (ProbeType probeType : ProbeType.values()) {
      // Only probe types recorded by default get a hotspot node here, whereas addTelemetryOverview
      // adds a ProbeItem for every probe type.
      if (probeType.isRecordByDefault()) {
        categories.addChild(registerNode(new ProbeHotspotNode(probeType)));
      }
    }
  }

  private void addTelemetryOverview(RowCollection rc) {
    ViewNode topNode = registerNode(new ViewNode(TelemetryOverviewView.class, "telemetryOverview", TelemetryOverviewView.TELEMETRIES_NAME));
    topNode.expand();
    rc.add(topNode);
    for (Telemetry t : Telemetry.values()) {
      // CUSTOM is left out because custom telemetries get their own branch, built from the loaded
      // identifiers.
      if (t != Telemetry.CUSTOM) {
        topNode.addChild(registerNode(new TelemetryItem(t.toString(), t.getMainId())));
      }
    }
    for (ProbeType t : ProbeType.values()) {
      topNode.addChild(registerNode(new ProbeItem(t)));
    }
  }

  private void addCustomTelemetryOverview(RowCollection rc) {
    // The branch appears only when at least one identifier loaded; a null list from a failed load,
    // or an empty list, skips it.
    if (customIdentifiers != null && customIdentifiers.size() > 0) {
      ViewNode topNode = registerNode(new ViewNode(CustomTelemetryOverviewView.class, "customTelemetryOverview", CustomTelemetryOverviewView.CUSTOM_TELEMETRIES_NAME));
      topNode.expand();
      rc.add(topNode);
      for (CustomTelemetryNodeIdentifier id : customIdentifiers) {
        topNode.addChild(registerNode(new CustomTelemetryItem(id)));
      }
    }
  }

  private List<CustomTelemetryNodeIdentifier> loadCustomIdentifiers() {
    try {
      // Caches the info as a side effect; matchesCustomNode depends on it.
      customTelemetryInfo = getDataService().getCustomTelemetryInfo();
      List<CustomTelemetryNodeIdentifier> nodes = Lists.newArrayList(customTelemetryInfo.getCustomTelemetryNodeIdentifiers());
      // Sorting by name gives a fixed order, so the equality check in refreshNodes compares like
      // with like between loads.
      nodes.sort(Comparator.comparing(CustomTelemetryNodeIdentifier::getName));
      return nodes;
    } catch (RemoteException e) {
      // The failure is reported and null is returned, which refreshNodes stores as the identifier
      // list.
      WebApplication.handleException(e);
      return null;
    }
  }

  private AgentService getDataService() {
    return WebApplication.getInstance().getAgentService();
  }

  public <T extends BaseDataView> T showView(Class<T> type) {
    // When several nodes share the class, any one of them may be picked.
    ViewNode result = firstOf(viewsByType.get(type));
    if (result != null) {
      selectNode(result);
      // Selecting the node fires onValueChanged, which displays the view; the same cached instance
      // is returned here.
      return type.cast(result.getOrCreateView(dataView));
    } else {
      return null;
    }
  }

  /**
   * Works like showView but leaves the selection alone. It still creates the view if none exists
   * yet.
   */
  public <T extends BaseDataView> T findView(Class<T> type) {
    ViewNode result = firstOf(viewsByType.get(type));
    if (result != null) {
      return type.cast(result.getOrCreateView(dataView));
    } else {
      return null;
    }
  }

  private ViewNode firstOf(Collection<ViewNode> collection) {
    if (collection.size() == 0) {
      return null;
    } else {
      return collection.iterator().next();
    }
  }

  /**
   * Selects the node first, so the view is shown and updated. It then narrows the view to the
   * telemetry's sub-id, and sets the range only when one is given; a null range keeps the view's
   * current range.
   */
  public AbstractTelemetryView showTelemetry(TelemetryType t, SparkLineRange range) {
    ViewNode node = findTelemetryNode(t);
    if (node != null) {
      selectNode(node);
      AbstractTelemetryView view = (AbstractTelemetryView)node.getOrCreateView(dataView);
      view.setFilter(t.getSearchSubIdForTelemetry());
      if (range != null) {
        view.setRange(range);
      }
      return view;
    } else {
      return null;
    }
  }

  public ViewNode findTelemetryNode(TelemetryType telemetryType) {
    PersistentTelemetryIdentifier searchIdForTelemetry = telemetryType.getTelemetryIdentifier();
    // Standard items match on the main id, and custom items match through matchesCustomNode; null
    // means nothing matched.
    for (ViewNode node : viewsByType.get(TelemetryView.class)) {
      if (node instanceof TelemetryItem) {
        String telemetryId = ((TelemetryItem)node).getTelemetryId();
        if (searchIdForTelemetry.getMainId().equals(telemetryId)) {
          return node;
        }
      } else if (node instanceof CustomTelemetryItem) {
        if (matchesCustomNode(telemetryType, ((CustomTelemetryItem)node).getIdentifier())) {
          return node;
        }
      }
    }
    return null;
  }

  /**
   * A custom node matches by name when the telemetry has the CUSTOM main id and its sub-id maps to
   * that name in customTelemetryInfo. It also matches when the sub-id equals the node's devops
   * sub-id. For any other main id only the second test applies.
   */
  private boolean matchesCustomNode(TelemetryType telemetryType, CustomTelemetryNodeIdentifier id) {
    PersistentTelemetryIdentifier searchIdForTelemetry = telemetryType.getTelemetryIdentifier();
    String subId = searchIdForTelemetry.getSubId();
    String customNodeName = null;
    if (searchIdForTelemetry.getMainId().equals(Telemetry.CUSTOM.getMainId())) {
      customNodeName = customTelemetryInfo.getAssignedIdToNodeName().get(subId);
    }
    return (customNodeName != null && id.getName().equals(customNodeName)) || subId.equals(id.getDevopsSubId());
  }

  /**
   * Position in the sorted customIdentifiers list, or -1 when nothing matches. The list must have
   * loaded successfully.
   */
  public int indexOfCustomNode(TelemetryType telemetryType) {
    for (int i = 0; i < customIdentifiers.size(); i++) {
      CustomTelemetryNodeIdentifier id = customIdentifiers.get(i);
      if (matchesCustomNode(telemetryType, id)) {
        return i;
      }
    }
    return -1;
  }

  public ProbeHotspotsView showProbe(ProbeType probeType, TelemetryNode node) {
    ViewNode viewNode = findProbeNode(probeType);
    if (viewNode != null) {
      selectNode(viewNode);
      ProbeHotspotsView probeView = (ProbeHotspotsView)viewNode.getOrCreateView(dataView);
      probeView.showNode(node);
      return probeView;
    } else {
      return null;
    }
  }

  public ProbeHotspotsView findProbeView(ProbeType probeType) {
    ViewNode node = findProbeNode(probeType);
    if (node != null) {
      return (ProbeHotspotsView)node.getOrCreateView(dataView);
    } else {
      return null;
    }
  }

  private ViewNode findProbeNode(ProbeType probeType) {
    for (ViewNode node : viewsByType.get(ProbeHotspotsView.class)) {
      // Every node under ProbeHotspotsView is treated as a ProbeHotspotNode. Probe types not
      // recorded by default have no node, so they return null.
      if (((ProbeHotspotNode)node).getProbeType() == probeType) {
        return node;
      }
    }
    return null;
  }

  /**
   * Expands the parent category first so the selected node is visible; top-level nodes have no
   * parent row.
   */
  public void selectNode(ViewNode node) {
    SampleRow row = node.getParentRow();
    if (row != null) {
      this.expandItem(row);
    }
    super.select(node);
  }

  public void refreshSelection() {
    // Shows whatever the tree currently holds without deactivating the old view; DataView calls
    // this after it builds its content.
    showComponent(getValue());
  }

  public BaseDataView getCurrentView() {
    Object value = getValue();
    // Reading the current view creates it if the selected node has none yet; a category row or an
    // empty selection yields null.
    return value instanceof ViewNode ? ((ViewNode)value).getOrCreateView(dataView) : null;
  }

  private void showComponent(Object value) {
    // The previous view is unregistered first, even when the same view is about to be shown again.
    if (currentView != null) {
      WebApplication.getInstance().unregisterActiveView(currentView);
    }

    Component component;
    boolean full;
    if (value instanceof ViewNode) {
      BaseDataView view = ((ViewNode)value).getOrCreateView(dataView);
      // Registration happens only while the tree is attached to a UI; select and updateData run in
      // either case.
      if (isAttached()) {
        WebApplication.getInstance().registerActiveView(view);
      }
      view.select();
      view.updateData();
      component = view;
      currentView = view;
      full = true;
    } else {
      component = placeholder;
      full = false;
      currentView = null;
    }
    // full is true for a real view and false for the placeholder; what the flag changes is up to
    // ViewHolder.
    dataView.getViewHolder().showComponent(component, full);
  }

  public void notifyVmSelectionChanged() {
    // Every view created so far is told, including hidden ones. Nodes whose view was never created
    // are skipped, so no view is built here.
    for (ViewNode node : viewsByType.values()) {
      BaseDataView view = node.getView();
      if (view != null) {
        view.vmSelectionChanged();
      }
    }
  }

  /**
   * Only ids in the current tree count; nodes kept in nodesById from earlier builds but no longer
   * shown are not found.
   */
  public boolean hasView(String id) {
    return viewsById.containsKey(id);
  }

  /**
   * The id must be in the current tree, which hasView checks. Selecting shows the view, and
   * updateData then runs on it once more.
   */
  public void updateView(String id) {
    ViewNode node = viewsById.get(id);
    selectNode(node);
    node.getOrCreateView(dataView).updateData();
  }

  private void onValueChanged(Property.ValueChangeEvent evt) {
    // Locks on the application instance, so switching views does not interleave with other code
    // synchronized on it.
    synchronized (WebApplication.getInstance()) {
      Object value = getValue();
      BaseDataView newView = value instanceof ViewNode ? ((ViewNode)value).getView() : null;
      // Reselecting the node whose view is already shown does nothing. Any other value, including
      // a category row, an empty selection or a node whose view is not yet created, deactivates
      // the old view and shows the new one or the placeholder.
      if (newView == null || newView != currentView) {
        deactivateCurrentView();
        showComponent(value);
      }
    }
  }
}
