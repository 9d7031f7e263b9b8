/*
 * A date/time field that takes its style name and compact date format from the resolution. Every
 * value it sets passes through setValueWithTolerance. A new value within one resolution unit of
 * the current value is passed to the superclass with async false. Otherwise the caller's flag is
 * kept.
 */
package com.torrenex.web.common.widgets;

import com.vaadin.shared.ui.datefield.DateTimeResolution;
import com.vaadin.ui.DateTimeField;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Date/time field that displays a narrow format to save horizontal space.
 * A value that differs from the current value by at most one unit of the
 * resolution is set as not user-originated.
 */
public class NarrowDateTimeField extends DateTimeField {
  
  public static final String DATE_FORMAT = "yy-MM-dd";
  public static final String TIME_FORMAT = "HH:mm:ss";
  public static final String DATE_TIME_SECOND_FORMAT = "yy-MM-dd HH:mm:ss";
  public static final String DATE_TIME_MINUTE_FORMAT = "yy-MM-dd HH:mm";

  protected boolean setValueWithTolerance(LocalDateTime value, boolean async) {
    LocalDateTime deValue = getValue();
    // If either value is null there is nothing to compare, so the caller's async flag is used
    // unchanged.
    if (deValue != null && value != null) {
      ChronoUnit unit = resolutionUnit();
      // ChronoUnit.between counts whole units and truncates. At MINUTE resolution, 10:00:00 to
      // 10:01:59 gives 1 and is within tolerance, while 10:02:00 gives 2.
      long d = unit.between(deValue, value);
      if (Math.abs(d) <= 1) {
        return super.setValue(value, false);
      }
    }
    return super.setValue(value, async);
  }
  
  /**
   * Sets date/time resolution and appropriate display styling.
   */
  public void setNarrowResolution(DateTimeResolution resolution) {
    super.setResolution(resolution);
    // Every resolution other than SECOND, including DAY or YEAR, gets the minute format and style.
    if (resolution == DateTimeResolution.SECOND) {
      setStyleName("narrow-second");
      setDateFormat(DATE_TIME_SECOND_FORMAT);
    } else {
      setStyleName("narrow-minute");
      setDateFormat(DATE_TIME_MINUTE_FORMAT);
    }
  }

  @NotNull
  private ChronoUnit resolutionUnit() {
    DateTimeResolution resolution = getResolution();
    // Maps each resolution to the ChronoUnit of the same size, which setValueWithTolerance uses to
    // measure the gap between values.
    ChronoUnit unit = switch (resolution) {
      case SECOND -> ChronoUnit.SECONDS;
      case MINUTE -> ChronoUnit.MINUTES;
      case HOUR -> ChronoUnit.HOURS;
      case DAY -> ChronoUnit.DAYS;
      case MONTH -> ChronoUnit.MONTHS;
      case YEAR -> ChronoUnit.YEARS;
    };
    return unit;
  }

  @Override
  public void setResolution(DateTimeResolution resolution) {
    // Routing through setNarrowResolution keeps the style name and date format in step with every
    // resolution change, including changes made through this override.
    setNarrowResolution(resolution);
  }

  @Override
  protected boolean setValue(LocalDateTime value, boolean async) {
    return setValueWithTolerance(value, async);
  }
}
