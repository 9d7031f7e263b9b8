/*
 * A dialog that loads a transaction tree through the remote VM service and shows it in a TreeView,
 * with drill-down history. Subclasses supply the cursor, the loader, the provider, the filter, the
 * name and the description. Opening or activating a node pushes the current data, tree, loaded
 * result and view onto a stack. The loaded result then becomes the data source for the next level,
 * and a new view is loaded. The back button pops the stack and restores the saved view without
 * another remote call.
 */
package com.torrenex.web.views.data.remote;

import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionData;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.server.rmi.RemoteVmService;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.application.clientside.ClientSideActionHandler;
import com.torrenex.web.common.SecurityErrorHandler;
import com.torrenex.web.common.dialog.InfoDescriptor;
import com.torrenex.web.common.dialog.InfoWindow;
import com.torrenex.web.common.dialog.WindowOptions;
import com.torrenex.web.common.widgets.ContentPanel;
import com.torrenex.web.common.widgets.MessageLabel;
import com.torrenex.agent.config.recording.ProbeConfig;
import com.torrenex.web.views.data.common.tree.NodeFilter;
import com.torrenex.web.views.data.common.tree.TreeDataProvider;
import com.torrenex.web.views.data.common.tree.TreeView;
import com.torrenex.web.views.data.common.tree.nodes.TransactionTreeListener;
import com.torrenex.web.views.data.common.tree.nodes.TreeElement;
import com.torrenex.web.views.data.common.tree.nodes.TreeNode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TreeGrid;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Stack;

public abstract class RemoteWindowBase extends InfoWindow implements ClientSideActionHandler, TransactionTreeListener {
   /**
    * The leading space lets subclasses append this note straight after a sentence.
    */
   protected static final String boundaryNote = " Transactions close to the boundaries of the selected period may not be included.";
   private TransactionData data;
   private TransactionTree tree;
   private ContentPanel contentPanel;
   private String title;
   private TreeView<TransactionTreeData> dataTree;
   private TreeGrid<?> grid;
   private TransactionTreeData currentData;
   private Button backButton;
   /**
    * Each entry holds the state from just before one navigateInto call. The back button is shown
    * only while the stack is non-empty.
    */
   private Stack<HistoryEntry> historyStack = new Stack<>();

   protected RemoteWindowBase(TransactionData data, TransactionTree tree, String title, TreeGrid<?> grid) {
      this.data = data;
      this.tree = tree;
      this.title = title;
      this.grid = grid;
      // The fields are assigned before initWindow, so building the window can read data, tree and
      // title.
      initWindow();
   }

   protected abstract TreeDataProvider<TransactionTreeData> createDataProvider();
   
   protected abstract NodeFilter<TreeNode> createNodeFilter();
   
   @Override
   protected InfoDescriptor getHelpInfo() {
      return new InfoDescriptor("remote.svg", "View " + getName(), getDescription());
   }
   
   protected abstract String getDescription();

   @Override
   protected void configureWindow(WindowOptions options) {
      super.configureWindow(options);
      options.setResizable(false);
   }
   
   @Override
   protected void addMainContent(VerticalLayout mainLayout) {
      mainLayout.setHeightFull();
      mainLayout.setSpacing(true);
      contentPanel = new ContentPanel();
      // contentPanel must exist before this call, because loadTransactions puts the new tree view
      // into it.
      loadTransactions();
      if (title != null) {
         mainLayout.addComponent(new MessageLabel(title));
      }
      // The intersection cast makes the lambda Serializable, so the listener can be serialized
      // along with the Vaadin component.
      backButton = new Button("Back In History", (Button.ClickListener & Serializable)event -> navigateBack());
      // Hidden until the first drill-down, since there is no history to go back to yet.
      backButton.setVisible(false);
      mainLayout.addComponent(backButton);
      mainLayout.addComponent(contentPanel);
      // Gives the content panel all the height left over after the label and the button.
      mainLayout.setExpandRatio(contentPanel, 1.0f);
   }

   private void loadTransactions() {
      // A new view, provider and filter are built on every call, so the previous view stays intact
      // in its history entry and can be shown again.
      dataTree = new TreeView<>(createDataProvider(), createNodeFilter());
      dataTree.setHeightFull();
      contentPanel.setContent(dataTree);
      TransactionCursor cursor = createCursor(data, tree);
      try {
         currentData = loadTree(cursor); 
         dataTree.setData(currentData);
      } catch (RemoteException e) {
         TorrenexApp.handleError(e);
      }
   }
   
   protected abstract TransactionCursor createCursor(TransactionData data, TransactionTree tree);

   protected RemoteVmService getRemoteService() {
      return getContext().getRemoteVmService();
   }
   
   protected abstract TransactionTreeData loadTree(TransactionCursor cursor) throws RemoteException;

   @Override
   protected String getTitleText() {
      return SecurityErrorHandler.titleText(80);
   }
   
   @Override
   protected String getSubtitleText() {
      return SecurityErrorHandler.subtitleText(80);
   }
   
   @Override
   public void onTransactionOpened(TransactionTree tree) {
      navigateInto(tree);
   }

   @Override
   public void onTransactionActivated(TransactionTree tree) {
      navigateInto(tree);
   }

   @Override
   public void onTransactionSwapped(TransactionTree tree) {
      // Swapping is not supported here, and both subclass filters disable the swap action.
      throw new UnsupportedOperationException();
   }

   @Override
   public ProbeConfig findConfig(TreeElement treeElement) {
      return null;
   }

   private void navigateInto(TransactionTree tree) {
      // The old state is saved before any field is overwritten. Otherwise the back button would
      // restore the new level.
      historyStack.push(new HistoryEntry(data, this.tree, currentData, dataTree));
      // the currently loaded tree is the data source for the next level
      data = currentData;
      this.tree = tree;
      loadTransactions();
      backButton.setVisible(true);
      warnIfEmpty();
   }
   
   @Override
   public void refreshData() {
      super.refreshData();
      warnIfEmpty();
   }

   @Override
   public void clientSideAction(String targetId, int keyCode) {
      dataTree.clientSideAction(targetId, keyCode);
   }
   
   private void warnIfEmpty() {
      // A root without children means the cursor for this remote call matched no recorded
      // transactions.
      if (!dataTree.getModel().getRoot().hasChildren()) {
         Notification.show("No Transactions Found", "The remote VM is monitored by torrenex, but no transactions have been recorded for this remote call.", Notification.Type.WARNING_MESSAGE);
      }
   }
   
   private void navigateBack() {
      // This is reached only through the back button, which is visible only while the stack holds
      // entries. Popping an empty Stack would throw EmptyStackException.
      HistoryEntry historyEntry = historyStack.pop();
      data = historyEntry.getData();
      tree = historyEntry.getTree();
      currentData = historyEntry.getTreeData();
      dataTree = historyEntry.getTreeView();
      // The saved view is put back as it was, so going back needs no remote call.
      contentPanel.setContent(dataTree);
      // After two drill-downs, the first back leaves one entry and the button stays visible. The
      // second back empties the stack and hides it.
      if (historyStack.isEmpty()) {
         backButton.setVisible(false);
      }
   }
   
   @Override
   protected void onFocusRequested() {
      super.onFocusRequested();
      // Focus goes back to the grid passed to the constructor after the window's own focus
      // handling.
      grid.focus();
   }

}
