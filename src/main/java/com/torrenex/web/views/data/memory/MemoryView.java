package com.torrenex.web.views.data.memory;
// TEMPORARY local placeholder, never committed
public class MemoryView extends com.torrenex.web.views.data.common.BaseDataView {
	public MemoryView(com.torrenex.web.views.data.DataView d) { super("Memory", d); postConstruct(); }
	public void updateData() { showNoDataDisplay(); }
	public String getHistoryTargetId() { return "memory"; }
}
