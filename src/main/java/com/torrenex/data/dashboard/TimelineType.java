package com.torrenex.data.dashboard;

public class TimelineType implements java.io.Serializable {
}
