/*
 * Dashboard component that holds the sparklines grid and the user's choice of telemetry types. On
 * construction it fetches every telemetry type from the remote service and loads the selection
 * from the dashboard settings before building. That selection is either all types when the default
 * flag is set, or the stored ids looked up in the telemetry type map. A changed selection from the
 * dialog replaces the list, refreshes the component and saves the ids back, setting the default
 * flag when the selection equals the full list.
 */
package com.torrenex.web.views.sparklines;

import com.google.common.collect.Lists;
import com.torrenex.data.user.viewsettings.DashboardSettings;
import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.AppContext;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.views.dashboard.DashboardComponent;
import com.torrenex.web.views.dashboard.DashboardView;
import com.torrenex.web.views.data.common.sparklines.SparklineDialog;
import com.torrenex.web.views.data.common.sparklines.SparklineTypeSelection;
import com.vaadin.ui.Component;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SparklinesSettingsPanel extends DashboardComponent implements SparklineTypeSelection
{
  public static final String SPARKLINES_ID = "sparklines";
  public static final String CONFIGURE_ID = "configureSparklines";

  private List<TelemetryType> selectedTypes = Lists.newArrayList();
  private Collection<TelemetryType> allTypes;

  public SparklinesSettingsPanel( DashboardView dashboardView )
  {
    super( dashboardView );
    // build is called here instead of by the superclass, because field initializers such as
    // selectedTypes only run after super() returns.
    build();
  }

  @Override
  protected boolean shouldBuild()
  {
    return false;
  }

  @Override
  protected void build()
  {
    loadSelectedTypes();
    super.build();
  }

  private void loadSelectedTypes()
  {
    try
    {
      allTypes = AppContext.get().getRemoteService().fetchTelemetryTypes();
    }
    catch( RemoteException e )
    {
      // After a failed fetch, allTypes stays null, so a default selection ends up empty and saving
      // never sets the default flag.
      AppContext.handleError( e );
    }

    DashboardSettings settings = getDashboardSettings();
    if( settings.isDefaultSparklineTypes() )
    {
      if( allTypes != null ) selectedTypes.addAll( allTypes );
    }
    else
    {
      for( String id : settings.getSparklineIds() )
      {
        TelemetryType type = AppContext.get().getTelemetryTypeMap().get( id );
        // Stored ids with no matching type are skipped, so the selection can be shorter than the
        // saved list.
        if( type != null ) selectedTypes.add( type );
      }
    }
  }

  @Override
  @NotNull
  protected String getComponentId()
  {
    return SPARKLINES_ID;
  }

  @Override
  @NotNull
  protected String getButtonId()
  {
    return CONFIGURE_ID;
  }

  @NotNull
  protected SparklinesGrid createGrid( DashboardView dashboardView )
  {
    return new SparklinesGrid( dashboardView );
  }

  @Override
  @NotNull
  protected ConfigPanel createHelpInfo()
  {
    return new SparklineDialog( this );
  }

  /**
   * Assumes the content is the SparklinesGrid from createContent; any other component fails the
   * cast.
   */
  public void setSparklineData( Collection<SparkLineData> sparklineData )
  {
    ( (SparklinesGrid)getContent() ).setSparklines( sparklineData );
  }

  @Override
  public void setSelectedTypes( List<TelemetryType> selectedTypes )
  {
    // List equality compares elements in order. An identical selection causes no refresh or save,
    // while the same types in a new order count as a change.
    if( !selectedTypes.equals( this.selectedTypes ) )
    {
      // The caller's list is kept as is, not copied.
      this.selectedTypes = selectedTypes;
      refresh();
      saveSettings();
    }
  }

  private void saveSettings()
  {
    List<String> list = Lists.newArrayList();
    for( TelemetryType selectedType : selectedTypes )
    {
      list.add( selectedType.getTelemetryIdentifier().getCombinedId() );
    }

    DashboardSettings settings = getDashboardSettings();
    // List.equals is true only if allTypes is a List with the same elements in the same order. For
    // example, all types chosen in a different order are saved as explicit ids with the flag off.
    settings.setDefaultSparklineTypes( selectedTypes.equals( allTypes ) );
    settings.setSparklineIds( list );
    // Writes the updated settings out immediately, so each change is persisted.
    AppContext.get().persistViewSettings();
  }

  @Override
  public List<TelemetryType> getSelectedTypes()
  {
    return selectedTypes;
  }

  @Override
  public String getCaption( boolean plural )
  {
    return plural ? "telemetries" : "telemetry";
  }

  @Override
  @NotNull
  protected Component createContent( DashboardView dashboardView )
  {
    return createGrid( dashboardView );
  }
}
