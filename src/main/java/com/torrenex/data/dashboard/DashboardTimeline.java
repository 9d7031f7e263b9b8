package com.torrenex.data.dashboard;

public class DashboardTimeline implements java.io.Serializable {
}
