package com.torrenex.web.application.tabs;

/**
 * A view shown as a tab of a ViewTabSheet; the application knows which of them is the active one.
 * Part 004 names it ActivatableView.
 */
public interface ViewTab {
}
