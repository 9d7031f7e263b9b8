/*
 * Shows a dialog panel that lists a given collection of alerts. Its description names either a
 * specific time or, when no date is given, the whole dashboard period. The constructor assigns the
 * date and the alerts before calling buildPanel, so both are set by the time any override reads
 * them during that call. The panel asks Dialogs for 80 width and height units and hides the close
 * button.
 */
package com.torrenex.web.views.alerts;

import com.torrenex.data.dashboard.Alert;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.views.data.alerts.AlertList;
import com.vaadin.ui.VerticalLayout;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;

public class AlertDetailsPanel extends ConfigPanel
{
  /**
   * One formatter is shared by every panel, using full date and full time styles.
   */
  private static final DateFormat TIME_FORMAT = DateFormat.getDateTimeInstance( DateFormat.FULL, DateFormat.FULL );
  private Date date;
  private Collection<Alert> alerts;

  public AlertDetailsPanel( Date date, Collection<Alert> alerts )
  {
    this.date = date;
    this.alerts = alerts;

    buildPanel();
  }

  @Override
  protected void buildContent( VerticalLayout content )
  {
    content.setHeight( "100%" );
    content.setSpacing( true );
    AlertList alertList = new AlertList();
    alertList.setAlerts( alerts );
    alertList.addTo( content, false );
  }

  @Override
  protected String getTitle()
  {
    return "Alerts";
  }

  @Override
  protected ConfigDescription getDescription()
  {
    StringBuilder message = new StringBuilder();
    message.append( "Below you see all alerts " );
    // A null date means the alerts are not tied to a point in time.
    if( date == null )
    {
      message.append( "in the entire selected dashboard period" );
    }
    else
    {
      // The shared formatter is cloned before each use because DateFormat is not thread-safe.
      message.append( "around " ).append( ( (DateFormat) TIME_FORMAT.clone() ).format( date ) );
    }

    return new ConfigDescription( "alert.svg", "Alert Details", message.toString() );
  }

  @Override
  protected String getWidth()
  {
    return Dialogs.width( 80 );
  }

  @Override
  protected String getHeight()
  {
    return Dialogs.height( 80 );
  }

  @Override
  protected void configureButtons( ButtonBar buttonBar )
  {
    super.configureButtons( buttonBar );
    buttonBar.setCloseVisible( false );
  }
}
