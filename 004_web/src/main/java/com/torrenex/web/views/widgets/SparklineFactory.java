/*
 * Turns SparkLineData into a SparklineState for the Sparkline widget and encodes it as a string.
 * Data points are scaled by 100. The min, max and current labels are shortened to fit the unit's
 * display digits. Placeholder states filled with nines and Ms give the widest content for sizing,
 * and encodeDefault uses the widest unit.
 */
package com.torrenex.web.views.widgets;

import com.ejt.framework.util.StringUtil;
import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.data.config.FrequencyUnit;
import com.torrenex.data.vmdata.SparkLineData;
import com.torrenex.vaadin.Sparkline;
import com.torrenex.vaadin.shared.SparklineState;

import java.math.BigDecimal;
import java.util.List;

public class SparklineFactory {
   
   public static final int PERCENT_SCALE = 100;

   public static final int FULL_PERCENT = 100;

   private SparklineFactory() {
   }

   public static SparklineState toSparklineState(SparkLineData data) {
      final TelemetryUnit unit = data.getTelemetryType().getUnit();

      final SparklineState sparklineState = newSparklineState();
      final List<? extends Number> scaledData = data.getScaledData();
      final double[] dataPoints = new double[scaledData.size()];
      int i = 0;
      for(Number value : scaledData) {
         // Example: a scaled value of 0.42 becomes the data point 42.
         dataPoints[i++] = value.doubleValue() * PERCENT_SCALE;
      }
      sparklineState.data = dataPoints;

      sparklineState.explicitMaxLabelValue = formatLabelValue(data.getScaledMax(), unit);
      sparklineState.explicitMinLabelValue = formatLabelValue(data.getScaledMin(), unit);
      sparklineState.explicitCurrentLabelValue = formatLabelValue(data.getScaledCurrent(), unit);
      sparklineState.unitLabel = data.getLabel();
      return sparklineState;
   }
   
   private static String formatLabelValue(Number value, TelemetryUnit unit) {
      // Label values are limited to TelemetryUnit#getDisplayDigits() characters
      
      String labelValue;
      if (value instanceof BigDecimal) {
         // toPlainString avoids BigDecimal's exponent form, for example "1000" instead of "1E+3".
         labelValue = ((BigDecimal) value).toPlainString();
      }
      else {
         labelValue = value.toString();
      }
      final int displayDigits = unit.getDisplayDigits();

      // Fallbacks run in order: the plain text, then the rounded integer, then K/M/G suffixes,
      // then scientific notation.
      if (labelValue.length() > displayDigits) {
         // The label value does not fit in the specified width
         // Apply rounding to integers
         final String roundedValue = String.valueOf(Math.round(value.doubleValue()));
         if (roundedValue.length() <= displayDigits) {
            return roundedValue;
         }

         // Still does not fit: try K, M and G suffixes before applying scientific notation
         if (displayDigits >= 4 && unit.getLabels().length == 1) {
            long labelValueLong = value.longValue() / 1000;
            if (labelValueLong < 1000) {
               return labelValueLong + "K";
            }
            labelValueLong /= 1000;
            if (labelValueLong < 1000) {
               return labelValueLong + "M";
            }
            labelValueLong /= 1000;
            if (labelValueLong < 1000) {
               return labelValueLong + "G";
            }
         }
         
         if (displayDigits >= 3) {
            // Still does not fit: Apply scientific notation
            labelValue = String.format("%1.0E", value.doubleValue()).replace("E+0", "E");
         }
      }
      return labelValue;
   }

   private static SparklineState newSparklineState() {
      final SparklineState sparklineState = new SparklineState();
      // Fixed 100x20 graph with the lower display bound pinned at 0.
      sparklineState.graphWidth = 100;
      sparklineState.graphHeight = 20;
      sparklineState.displayRangeMin = 0f;
      sparklineState.displayRangeMax = Double.MIN_VALUE;
      sparklineState.minMaxDotsVisible = false;
      return sparklineState;
   }

   public static String encodeSparkline(SparkLineData data) {
      return Sparkline.encode(toSparklineState(data));
   }

   public static String encodePlaceholder(TelemetryUnit unit) {
      final SparklineState sparklineState = newSparklineState();
      // Example: 4 display digits give "9999", used for both labels and the top data point, so the
      // placeholder carries the widest numeric label.
      final String label = StringUtil.repeat("9", unit.getDisplayDigits());
      sparklineState.data = new double[] {0.0, Double.parseDouble(label)};
      sparklineState.explicitMaxLabelValue = label;
      sparklineState.explicitMinLabelValue = label;
      // The unit label is filled with Ms up to the unit's label width.
      sparklineState.unitLabel = StringUtil.repeat("M", labelWidth(unit));
      return Sparkline.encode(sparklineState);
   }

   public static String encodeDefault() {
      return encodePlaceholder(findWidestUnit());
   }
   
   private static TelemetryUnit findWidestUnit() {
      double maxWidth = 0;
      TelemetryUnit widestUnit = null;
      for (TelemetryUnit unit : TelemetryUnit.values()) {
         // Digits weigh 1.5 times a label character; because the comparison is strict, the first
         // unit wins a tie.
         double width = 1.5 * unit.getDisplayDigits() + labelWidth(unit);
         if (widestUnit == null || maxWidth < width) {
            widestUnit = unit;
            maxWidth = width;
         }
      }
      return widestUnit;
   }

   private static int labelWidth(TelemetryUnit unit) {
      // PER_SECOND takes its width from FrequencyUnit instead of the unit's own maximum.
      return unit == TelemetryUnit.PER_SECOND ? FrequencyUnit.MAX_LABEL_WIDTH : unit.getMaxLabelWidth();
   }

}
