/*
 * A transaction chooser for a hot spot view. A radio group decides whether all transactions or one
 * selected transaction is used. Choosing ALL disables the table and the filter field and forces
 * the OK button on. On confirmation, the choice is written into the host's hot spot state and then
 * passed to the host's applyTransaction. The host both supplies the candidate transactions and
 * receives the result.
 */
package com.torrenex.web.views.data.transactionselect;

import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.web.common.selection.SelectionItem;
import com.torrenex.web.common.widgets.HtmlLabel;
import com.torrenex.agent.config.recording.ProbeConfig;
import com.torrenex.web.views.data.common.chooser.TransactionChooserHost;
import com.torrenex.web.views.data.common.chooser.TransactionChooserWindow;
import com.vaadin.data.HasValue;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotspotTransactionChooser extends TransactionChooserWindow {

   private RadioButtonGroup<Scope> scopeGroup;

   public HotspotTransactionChooser(HotspotTransactionHost parentWindow) {
      super(parentWindow);
      initWindow();
   }
   
   public HotspotTransactionHost getParentWindow() {
      // The constructor only accepts a HotspotTransactionHost, and this cast relies on the base
      // class handing that object back.
      return (HotspotTransactionHost)super.getHost();
   }
   
   @Override
   public Set<TransactionInfo> getSelectedTransactions() {
      // Copies the host's transactions into a new set, so duplicates collapse and the host's list
      // is not exposed.
      return new HashSet<>(getParentWindow().getTransactions());
   }

   @Override
   public void selectionPerformed(List<SelectionItem> transactions) {
      // With ALL the list is not read and null is passed on. With SELECTED the first item's value
      // is used, so the list must not be empty, or getFirst throws NoSuchElementException.
      TransactionInfo transaction = scopeGroup.getValue() == Scope.ALL ? null : (TransactionInfo)transactions.getFirst().getValue();
      // The hot spot state is updated first, then the host applies the same transaction with a
      // null second argument.
      getParentWindow().getHotspotState().setTransaction(transaction);
      getParentWindow().applyTransaction(transaction, null);
   }

   @Override
   protected void configureLayoutBefore(VerticalLayout layout) {
      scopeGroup = new RadioButtonGroup<Scope>(null, Arrays.asList(Scope.values()));
      // The default is set before the listener is added, so no updateControls call fires while the
      // layout is still being built.
      scopeGroup.setValue(Scope.ALL);
      scopeGroup.addValueChangeListener((HasValue.ValueChangeListener<Scope> & Serializable)event -> { updateControls(); });
      FormLayout formLayout = new FormLayout();
      formLayout.setMargin(false);
      formLayout.addComponent(scopeGroup);
      layout.addComponent(formLayout);
   }
   
   @Override
   protected void configureLayoutAfter(VerticalLayout layout) {
      super.configureLayoutAfter(layout);
      ProbeConfig hotspots = getParentWindow().getHotspotState().getProbeConfig();
      // The probe config is put into the text through its toString.
      HtmlLabel infoLabel = new HtmlLabel("Only transactions from the selected period that include " + hotspots + " hot spots are shown in the list above.");
      layout.addComponent(infoLabel);
   }
   
   @Override
   protected void updateControls() {
      super.updateControls();
      // The table and the filter field are enabled only for SELECTED, because only then does a row
      // need to be picked.
      boolean transactionAvailable = scopeGroup.getValue() == Scope.SELECTED;
      getTransactionTable().setEnabled(transactionAvailable);
      getFilterField().setEnabled(transactionAvailable);
      if (scopeGroup.getValue() == Scope.ALL) {
         // With ALL no row is required, so OK is enabled whatever the base class decided from the
         // table selection.
         getButtonBar().getOkButton().setEnabled(true);
      }
   }

   @Override
   public TransactionChooserHost getHost() {
      return getParentWindow();
   }
   
   public enum Scope {
      /**
       * The radio group shows these labels, because toString returns them.
       */
      ALL("All transactions"), SELECTED("Selected transaction:");
      private final String label;

      private Scope(String label) {
         this.label = label;
      }
      
      @Override
      public String toString() {
         return label;
      }
   }


}
