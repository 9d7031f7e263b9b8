package com.torrenex.web.common;

/**
 * Marks a component that runs an action when the user activates it.
 */
public interface ActionComponent {
}
