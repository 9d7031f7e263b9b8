/*
 * A base view that runs the superclass step of restore, refresh and persist, then hands the
 * application's current ViewSettings to subclass hooks. Restore and refresh call applySettings,
 * and persist calls saveSettings.
 */
package com.torrenex.web.common.widgets;

import com.torrenex.data.user.viewsettings.ViewSettings;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.common.ViewContext;

/**
 * Base view that applies the view settings on restore and refresh and saves
 * them on persist.
 */
public abstract class SettingsAwareView extends AbstractView {

  protected SettingsAwareView(ViewContext context) {
    super(context);
  }
  
  protected abstract void applySettings(ViewSettings settings);
  
  protected abstract void saveSettings(ViewSettings settings);
  
  @Override
  protected void restoreSettings() {
    super.restoreSettings();
    applySettings(currentSettings());
  }
  
  @Override
  protected void persistSettings() {
    super.persistSettings();
    saveSettings(currentSettings());
  }
  
  @Override
  protected void refreshSettings() {
    super.refreshSettings();
    applySettings(currentSettings());
  }
  
  /**
   * Looked up on each call instead of cached, so each hook gets whatever settings object the
   * current application returns at that moment.
   */
  private ViewSettings currentSettings() {
    return TorrenexApp.getCurrent().getViewSettings();
  }
}
