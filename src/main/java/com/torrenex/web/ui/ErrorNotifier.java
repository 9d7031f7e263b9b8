package com.torrenex.web.ui;

import com.torrenex.web.helpers.UiUtils;

/**
 * Shows errors to the user: UiUtils under the name that the wizards use.
 */
public class ErrorNotifier extends UiUtils {
}
