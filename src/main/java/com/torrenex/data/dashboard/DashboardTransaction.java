package com.torrenex.data.dashboard;

public class DashboardTransaction implements java.io.Serializable {
}
