package com.torrenex.web.common.form;

import com.torrenex.web.common.panel.ButtonBar;

/**
 * A step is any button bar listener; it adds no members.
 */
public interface Step extends ButtonBar.Listener {
}
