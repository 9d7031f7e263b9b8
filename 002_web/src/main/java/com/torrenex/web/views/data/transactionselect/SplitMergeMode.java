/*
 * Two-valued mode whose toString returns its display label, "Split" or "Merge".
 */
package com.torrenex.web.views.data.transactionselect;

public enum SplitMergeMode {
   SPLIT("Split"), MERGE("Merge");
   
   private final String label;

   private SplitMergeMode(String label) {
      this.label = label;
   }
   
   @Override
   public String toString() {
      return label;
   }
}
