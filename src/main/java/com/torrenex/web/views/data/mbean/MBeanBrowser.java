package com.torrenex.web.views.data.mbean;
// TEMPORARY local placeholder, never committed
public class MBeanBrowser extends com.torrenex.web.views.data.common.BaseDataView {
	public MBeanBrowser(com.torrenex.web.views.data.DataView d) { super("MBean Browser", d); postConstruct(); }
	public void updateData() { showNoDataDisplay(); }
	public String getHistoryTargetId() { return "mbean"; }
}
