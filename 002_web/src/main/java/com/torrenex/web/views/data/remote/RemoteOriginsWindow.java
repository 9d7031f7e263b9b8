/*
 * Lists the remote origins that triggered the selected transaction, using the shared
 * RemoteWindowBase flow with an origin cursor, an OriginNodeProvider and a filter that hides the
 * origins and swap actions.
 */
package com.torrenex.web.views.data.remote;

import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionData;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.web.views.data.common.tree.DefaultNodeFilter;
import com.torrenex.web.views.data.common.tree.NodeFilter;
import com.torrenex.web.views.data.common.tree.TreeDataProvider;
import com.torrenex.web.views.data.common.tree.nodes.TreeNode;
import com.torrenex.web.views.data.transactionselect.OriginNodeProvider;
import com.vaadin.ui.TreeGrid;

import java.rmi.RemoteException;

public class RemoteOriginsWindow extends RemoteWindowBase {
   
   public RemoteOriginsWindow(TransactionData data, TransactionTree tree, String title, TreeGrid<?> grid) {
      super(data, tree, title, grid);
   }

   @Override
   protected TreeDataProvider<TransactionTreeData> createDataProvider() {
      // A new provider is returned on every call, because the base class builds a fresh tree view
      // for each navigation level.
      return new OriginNodeProvider();
   }

   @Override
   protected String getName() {
      return "Remote Origins";
   }
   
   @Override
   protected String getDescription() {
      // boundaryNote starts with a space, so it joins onto the preceding sentence.
      return "Below you see a list of remote origins that triggered the selected transaction. When you open the tree, you see further back traces in the same VM." + boundaryNote;
   }
   
   @Override
   protected TransactionCursor createCursor(TransactionData data, TransactionTree tree) {
      return data.getOriginTransactionCursor(tree);
   }

   @Override
   protected TransactionTreeData loadTree(TransactionCursor cursor) throws RemoteException {
      // Uses the two-argument overload, unlike the remote calls window, which passes an extra
      // flag.
      return getRemoteService().getTransactionTree(cursor, true);
   }

   @Override
   protected NodeFilter<TreeNode> createNodeFilter() {
      return new DefaultNodeFilter() {

         @Override
         public boolean isOriginsActionEnabled() {
            // Origins cannot be opened again from here, and swap is hidden because the base class
            // rejects onTransactionSwapped.
            return false;
         }

         @Override
         public boolean isSwapActionEnabled() {
            return false;
         }
         
      };
   }
   
}
