package com.torrenex.web.common.form;

import com.torrenex.web.common.dialog.ButtonBar;

/**
 * A step is any button bar listener; it adds no members.
 */
public interface Step extends ButtonBar.Listener {
}
