/*
 * Shows the transactions in other VMs that the selected transaction triggered, as a
 * RemoteWindowBase subclass. It supplies the cursor, the tree loader, a node provider and a node
 * filter, and the base class requests all of them again for each level it loads. The nodes it
 * creates cope with rows that carry no data, and the filter hides actions that make no sense
 * inside this window.
 */
package com.torrenex.web.views.data.remote;

import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionData;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.vaadin.shared.HorizontalBarState;
import com.torrenex.web.common.tree.nodes.ScaleAggregator;
import com.torrenex.web.common.tree.nodes.ScaleGroup;
import com.torrenex.web.views.data.common.tree.DefaultNodeFilter;
import com.torrenex.web.views.data.common.tree.NodeFilter;
import com.torrenex.web.views.data.common.tree.TreeDataProvider;
import com.torrenex.web.views.data.common.tree.nodes.TransactionNode;
import com.torrenex.web.views.data.common.tree.nodes.TreeNode;
import com.torrenex.web.views.data.transactionselect.TransactionNodeProvider;
import com.vaadin.ui.TreeGrid;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class RemoteCallsWindow extends RemoteWindowBase {
   
   /**
    * Passes everything to the base constructor, which stores the arguments and then builds the
    * window right away.
    */
   public RemoteCallsWindow(TransactionData data, TransactionTree tree, String title, TreeGrid<?> grid) {
      super(data, tree, title, grid);
   }

   @Override
   protected TreeDataProvider<TransactionTreeData> createDataProvider() {
      // The anonymous provider only changes how nodes are built, so that a node without data
      // yields no time bar and no real timings.
      return new TransactionNodeProvider() {

         @Override
         protected TransactionNode createNode(TransactionTree transactionData) {
            return new TransactionNode(transactionData) {
               // nodes without data show an empty bar and sort as smallest values
               @Override
               public HorizontalBarState getBarState() {
                  if (getData() == null) {
                     HorizontalBarState horizontalBarState = new HorizontalBarState();
                     horizontalBarState.setEmpty();
                     return horizontalBarState;
                  }
                  return super.getBarState();
               }

               @Override
               public long getTotalTime() {
                  if (getData() == null) {
                     // Long.MIN_VALUE, not 0, keeps a data-less node below nodes whose recorded
                     // time is zero.
                     return Long.MIN_VALUE;
                  }
                  return super.getTotalTime();
               }

               @Override
               public long getAverageTime() {
                  if (getData() == null) {
                     return Long.MIN_VALUE;
                  }
                  return super.getAverageTime();
               }
            };
         }

      };
   }

   @Override
   protected String getName() {
      return "Remote Calls";
   }
   
   @Override
   protected String getDescription() {
      return "Below you see transactions in different VMs that were triggered by the selected transaction. Transactions close to the boundaries of the selected period may not be included.";
   }

   @Override
   protected TransactionCursor createCursor(TransactionData data, TransactionTree tree) {
      return data.getRemoteCallTransactionCursor(tree);
   }

   @Override
   protected TransactionTreeData loadTree(TransactionCursor cursor) throws RemoteException {
      // Uses the three-argument overload, while the origins window calls the two-argument one with
      // a single flag.
      return getRemoteService().getTransactionTree(cursor, true, true);
   }

   @Override
   protected NodeFilter<TreeNode> createNodeFilter() {
      return new DefaultNodeFilter() {

         @Override
         public boolean isRemoteCallsActionEnabled() {
            // Opening remote calls again from inside this window is turned off, and swap is off
            // because the base class throws on onTransactionSwapped.
            return false;
         }

         @Override
         public boolean isSwapActionEnabled() {
            return false;
         }

         // skips one level of the hierarchy
         @Override
         protected List<ScaleAggregator> collectAggregators(ScaleGroup group) {
            // For a group with aggregators A (children a1, a2) and B (child b1), this returns [a1,
            // a2, b1]. A and B are left out, and an aggregator with no children adds nothing.
            List<ScaleAggregator> aggregators = new ArrayList<>();
            for (ScaleAggregator aggregator : group.getChildren()) {
               aggregators.addAll(aggregator.getChildren());
            }
            return aggregators;
         }
         
      };
   }
   
}
