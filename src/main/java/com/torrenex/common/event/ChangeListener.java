package com.torrenex.common.event;

public class ChangeListener implements java.io.Serializable {
}
