/*
 * Formats byte counts and nanosecond durations as comma-grouped integers with a unit suffix. The
 * unit chosen is the largest one the value exceeds 100 of. Division truncates toward zero, and the
 * sign of the original value is kept even when the quotient is zero. Separate helpers write plus,
 * plus-minus or nothing as a sign prefix.
 */
package com.torrenex.web.views.widgets;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ValueFormatter {

   /**
    * Fixed to Locale.US, so the separator does not depend on the default locale.
    */
   private static final char GROUPING_SEPARATOR = new DecimalFormatSymbols(Locale.US).getGroupingSeparator();

   private static final int KILO_INT = 1000;

   private static final int MEGA_INT = KILO_INT * KILO_INT;

   private static final long KILO_LONG = 1000;
   
   private static final long MEGA_LONG = KILO_LONG * KILO_LONG;
   
   private static final long GIGA_LONG = MEGA_LONG * KILO_LONG;
   
   private static final long NANOS_PER_MINUTE = 60 * GIGA_LONG;

   private static final long NANOS_PER_HOUR = 60 * NANOS_PER_MINUTE;
   
   private static final int HUNDRED = 100;

   private static final String HOUR_SUFFIX = " h";

   private static final String MINUTE_SUFFIX = " m";

   private static final String SECOND_SUFFIX = " s";

   private static final String MILLIS_SUFFIX = " ms";

   private static final String MICROS_SUFFIX = " \u00b5s";

   private static final String MB_SUFFIX = " MB";

   private static final String KB_SUFFIX = " kB";

   private static final String BYTES_SUFFIX = " bytes";

   public static String formatGrouped(long value) {
      final StringBuilder sb = new StringBuilder();
      appendBytes(sb, value);
      return sb.toString();
   }

   public static String formatDuration(long value) {
      final StringBuilder sb = new StringBuilder();
      appendDuration(sb, value);
      return sb.toString();
   }

   public static void appendBytes(StringBuilder sb, long value) {
      final long absValue = Math.abs(value);
      // Thresholds are strict: 150,000,000 bytes gives "150 MB", while exactly 100,000,000 gives
      // "100,000 kB".
      if (absValue > MEGA_LONG * HUNDRED) {
         appendGroupedDigits(sb, value / MEGA_LONG, value);
         sb.append(MB_SUFFIX);
      }
      else if (absValue > KILO_LONG * HUNDRED) {
         appendGroupedDigits(sb, value / KILO_LONG, value);
         sb.append(KB_SUFFIX);
      }
      else {
         appendGroupedDigits(sb, value, value);
         sb.append(BYTES_SUFFIX);
      }
   }

   public static void appendDuration(StringBuilder sb, long valueInNanos) {
      final long absValue = Math.abs(valueInNanos);
      // Example: 90 minutes is 5.4e12 ns, below the 100-minute bound of 6e12 but above 100 s, so
      // it prints "5,400 s".
      if (absValue > NANOS_PER_HOUR * HUNDRED) {
         appendGroupedDigits(sb, valueInNanos / NANOS_PER_HOUR, valueInNanos);
         sb.append(HOUR_SUFFIX);
      }
      else if (absValue > NANOS_PER_MINUTE * HUNDRED) {
         appendGroupedDigits(sb, valueInNanos / NANOS_PER_MINUTE, valueInNanos);
         sb.append(MINUTE_SUFFIX);
      }
      else if (absValue > GIGA_LONG * HUNDRED) {
         appendGroupedDigits(sb, valueInNanos / GIGA_LONG, valueInNanos);
         sb.append(SECOND_SUFFIX);
      }
      else if (absValue > MEGA_LONG * HUNDRED) {
         appendGroupedDigits(sb, valueInNanos / MEGA_LONG, valueInNanos);
         sb.append(MILLIS_SUFFIX);
      }
      else {
         // Anything up to 100 ms is shown in microseconds, so 999 ns prints "0 µs".
         appendGroupedDigits(sb, valueInNanos / KILO_LONG, valueInNanos);
         sb.append(MICROS_SUFFIX);
      }
   }

   public static void appendGrouped(StringBuilder sb, long value) {
      appendGroupedDigits(sb, value, value);
   }

   private static void appendGroupedDigits(StringBuilder sb, long value, long originalValue) {
      // Restores a sign the division lost: -500 ns divided by 1000 gives 0, which prints as "-0".
      if (originalValue < 0 && value >= 0) {
         sb.append('-');
      }
      String longStr = String.valueOf(value);
      // The minus sign is written separately so grouping counts digits only.
      if (longStr.startsWith("-")) {
         sb.append('-');
         longStr = longStr.substring(1);
      }
      final int length = longStr.length();
      final int groups = length / 3;
      // Example: "1234567" has length 7, 2 full groups and a leading part of 1 digit, giving
      // "1,234,567".
      final int startIndex = length - groups * 3;
      if (startIndex > 0) {
         sb.append(longStr, 0, startIndex);
      }
      int offset = startIndex;
      for (int i=0; i<groups; i++) {
         // Without a leading partial group, the first full group gets no separator: "123456" gives
         // "123,456".
         if (i > 0 || startIndex > 0) {
            sb.append(GROUPING_SEPARATOR);
         }
         sb.append(longStr, offset, offset + 3);
         offset += 3;
      }
   }

   public static void appendSign(StringBuilder sb, long value) {
      // Negative values get nothing, since their digits already carry the minus; zero gets the
      // plus-minus sign alone.
      if (value > 0) {
         sb.append('+');
      }
      else if (value == 0) {
         sb.append('\u00b1');
      }
   }

   public static String signPrefix(long value) {
      if (value > 0) {
         return "+";
      }
      else if (value == 0) {
         // Unlike appendSign, zero returns the sign together with the digit 0.
         return "\u00b10";
      }
      return "";
   }

   public static String formatGroupedDigits(long value) {
      final StringBuilder sb = new StringBuilder();
      appendGroupedDigits(sb, value, value);
      return sb.toString();
   }

}
