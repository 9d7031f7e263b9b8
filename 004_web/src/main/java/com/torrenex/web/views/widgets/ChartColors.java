/*
 * Hands out chart colors by index from two fixed palettes. An index past the end of a palette
 * repeats its colors, with the hue shifted and saturation lowered once for each full pass.
 */
package com.torrenex.web.views.widgets;

import java.awt.Color;

public class ChartColors {

   private static final Color[] PRIMARY_PALETTE = { 
         new Color(0, 255, 0), 
         new Color(0, 0, 255),
         new Color(255, 0, 0),
         new Color(255, 0, 255), 
         new Color(0, 255, 255),
         new Color(170, 170, 170),
   };

   private static final Color[] SECONDARY_PALETTE = {
         new Color(0, 196, 0), 
         new Color(0, 0, 225),
         new Color(196, 0, 196), 
         new Color(0, 196, 196),
         new Color(130, 130, 130),
   };
   
   private ChartColors() {
      
   }
   
   public static Color darken(Color color) {
      // Keeps hue and saturation and scales brightness to 70%.
      float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
      return Color.getHSBColor(hsb[0], hsb[1], hsb[2] * 0.7f);
   }

   public static Color getColor(int index) {
      return getColorFromPalette(index, PRIMARY_PALETTE);
   }
   
   public static Color getSecondaryColor(int index) {
      return getColorFromPalette(index, SECONDARY_PALETTE);
   }

   private static Color getColorFromPalette(int index, Color[] palette) {
      // Example: the primary palette has 6 entries, so index 13 takes entry 1 and applies two
      // passes, giving a 40-degree hue shift and saturation times 0.85 squared.
      final int cycleCount = index / palette.length;
      Color color = palette[index % palette.length];
      int toCycle = cycleCount;
      while(toCycle-- > 0) {
         float[] newHsb = new float[3];
         newHsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), newHsb);
         // hue is a fraction of a full turn, so rotate by 20 degrees
         newHsb[0] = (newHsb[0] + 20f / 360f) % 1f;
         newHsb[1] = newHsb[1] * 0.85f;

         color = new Color(Color.HSBtoRGB(newHsb[0], newHsb[1], newHsb[2]));
      }
      return color;
   }

}
