/*
 * Named groupings in the view tree, each with the caption that toString returns and CategoryNode
 * displays.
 */
package com.torrenex.web.views.data;

public enum ViewCategory {

  TRANSACTIONS("Transactions"),
  TELEMETRIES("Telemetries"),
  CUSTOM_TELEMETRIES("Custom Telemetries"),
  PROBE_HOTSPOTS("Probe Hot Spots"),
  CPU("CPU"),
  MEMORY("Memory");

  private String caption;

  ViewCategory(String caption) {
    this.caption = caption;
  }

  @Override
  public String toString() {
    return caption;
  }
}
