/*
 * Base for a row in the VM tree table, wrapping one VmDataHolder. On construction it builds one
 * SparkLineItem for each telemetry type the table reports, keyed by that type's identifier string.
 * getValue turns a column id into cell content: the name with its action links, the status text,
 * the path component, or an encoded sparkline. Subclasses supply the sort key, VM count, status
 * text and label. copyFrom lets an existing row take over another row's holder and sparkline map.
 */
package com.torrenex.web.views.vms.tree;

import com.google.common.collect.Maps;
import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.vaadin.Sparkline;
import com.torrenex.vaadin.shared.SparklineState;
import com.torrenex.web.common.items.CopyableItem;
import com.torrenex.web.common.tree.TreeActions;
import com.torrenex.web.common.table.tree.Expandable;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.config.common.vmselect.VmTypeIcon;
import com.torrenex.web.views.vms.SparkLineItem;
import com.torrenex.web.views.vms.VmTreeTable;
import com.torrenex.web.views.widgets.SparklineFactory;

import java.util.Map;

public abstract class AbstractVmItem extends SampleRow implements Expandable {
	public static final String PATH_COMPONENT_KEY = "pathComponent";
	public static final String NAME_KEY = "name";
	public static final String STATUS_KEY = "status";
	public static final String SHOW_ACTION = "show";
	
    private VmTreeTable table;
	/**
	 * Keys are the string form of telemetry identifiers, so getSparkLine and getValue lookups must
	 * use those same strings. loadSparkLines only puts entries, so a key that was once added is
	 * never removed.
	 */
	private Map<Object, SparkLineItem> sparkLines = Maps.newHashMap();
    private VmDataHolder holder;

	public AbstractVmItem(VmDataHolder node, VmTreeTable table) {
		this.table = table;
		this.holder = node;
		// table must be assigned before this call, because loadSparkLines asks the table for its
		// telemetry types.
		loadSparkLines(node);
	}
	
	public abstract long getSortKey();

	public abstract int getVmCount();
	
	protected abstract String getStatusText();
	
	public SparkLineItem getSparkLine(Object id) {
		return sparkLines.get(id);
	}
	
	protected Map<Object, SparkLineItem> getSparkLines() {
		return sparkLines;
	}

	protected VmTreeTable getTreeTable() {
		return table;
	}
	
	protected VmDataHolder getHolder() {
		return holder;
	}
	
	public String getName() {
		return holder.getVm().getName();
	}
	
	public VmType getVmType() {
		return holder.getVm().getType();
	}

	public VmIdentifier getIdentifier() {
		return holder.getVm().getQualifiedIdentifier();
	}

	public void loadSparkLines(VmDataHolder model) {
		Map<Object, SparkLineItem> map = getSparkLines();
		for (TelemetryType telemetry: table.getTelemetryTypes()) {
			SparkLineData data = model.getSparkLineData(telemetry);
			map.put(telemetry.getTelemetryIdentifier().toString(), new SparkLineItem(data));
		}
	}
	
	/**
	 * The fixed column keys are checked before the sparkline map, so a sparkline key equal to one
	 * of them would never be reached. Any unknown column id yields the literal text "missing".
	 */
	@Override
	public Object getValue(Object itemId) {
		if (NAME_KEY.equals(itemId)) {
			return TreeActions.withActions(getTypeLabel() + getLabel(), true, this);
		}
		if (STATUS_KEY.equals(itemId)) {
			return getStatusText();
		}
		if (PATH_COMPONENT_KEY.equals(itemId)) {
			return getPathComponent();
		}
		if (sparkLines.containsKey(itemId)) {
			return renderSparkline(sparkLines.get(itemId));
		}
		return "missing";
	}

	private String getTypeLabel() {
		StringBuilder builder = new StringBuilder();
		VmTypeIcon.appendIcon(builder, getHolder().getVm().getType());
		return builder.toString();
	}

	@Override
	public void addTreeItemActions(StringBuilder builder) {
		addAction(builder, "[show]", SHOW_ACTION);
	}
	
	/**
	 * The superclass handles the action first. Only SHOW_ACTION is acted on here, opening this
	 * row's VM in the owner's view panel.
	 */
	@Override
	public void handleAction(String itemId, ItemAction action) {
		super.handleAction(itemId, action);
		if (itemId.equals(SHOW_ACTION)) {
			getTreeTable().getOwner().findViewPanel().showVm(holder.getVm());
		}
	}
    
	/**
	 * The display maximum is the item's scale times 100, with 0 mapped to 1. For example, a scale
	 * of 0.5 gives 50, and a scale of 0 gives 1.
	 */
	private String renderSparkline(SparkLineItem line) {
		SparklineState state = SparklineFactory.toSparklineState(line.getData());
		double scale = line.getScale();
		state.displayRangeMax = scale == 0 ? 1 : scale * 100d;
		return Sparkline.encode(state);
	}
	
	/**
	 * Casts the source to AbstractVmItem, so any other type throws ClassCastException. The
	 * sparkline map is shared by reference, not copied, so later changes through either row affect
	 * both.
	 */
	@Override
	public void copyFrom(CopyableItem from) {
		super.copyFrom(from);
		holder = ((AbstractVmItem)from).holder;
		sparkLines = ((AbstractVmItem)from).sparkLines;
	}

	public String getPathComponent() {
		return getVmType() + "#" + getName();
	}
}
