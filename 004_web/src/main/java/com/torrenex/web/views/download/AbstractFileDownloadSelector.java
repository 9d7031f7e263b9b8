/*
 * Adds a "Download selected file" link above a table of beans and keeps it pointing at the file of
 * the single selected row. A row's file comes from findFile, which subclasses may override. On
 * selection or link updates, the link gets a DownloadSource that resolves the selection again when
 * the resource is requested. createResource serves the file from its path when the file service is
 * local, otherwise through a lazily opened remote stream. refreshRows merges freshly fetched rows
 * into the container, and saveItem writes an edited row's file back. buildComponents must run
 * first because it creates the link.
 */
package com.torrenex.web.views.download;

import com.google.common.collect.Lists;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.healthmarketscience.rmiio.RemoteRetry;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.file.SnapshotFile;
import com.torrenex.data.file.SnapshotFileType;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.download.DownloadResource;
import com.torrenex.web.common.download.DownloadSource;
import com.torrenex.web.common.download.LocalFileResource;
import com.torrenex.web.common.selector.table.EmptyTableSelector;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Link;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;

public abstract class AbstractFileDownloadSelector<T extends Bean> extends EmptyTableSelector<T> {

   /**
    * Created in buildComponents; every later method dereferences it without a null check.
    */
   private Link downloadLink;

   protected abstract Object getSortPropertyId();
   
   /**
    * Default mapping is the row itself when it is a SnapshotFile, otherwise null; hasFile, the
    * link resources and saveItem all go through here, so overriding it changes all of them.
    */
   protected SnapshotFile findFile(T bean) {
      return getSnapshotFileOf(bean);
   }

   @Override
   protected boolean isDownloadable() {
      return true;
   }

   @Override
   protected boolean isDoubleClickEnabled() {
      return true;
   }

   @Override
   protected void onItemDoubleClick(Object itemId) {
      // Reads the first selected row and only shows a hint; the download itself happens through
      // the link.
      final T bean = getSelection().iterator().next();
      if (hasFile(bean)) {
         Notification.show("To download the associated file, click on the \"Download selected file\" link above the table");
      }
   }
   
   /**
    * Delegates through hasSnapshotBean back to findFile, so a row has a file exactly when findFile
    * returns non-null for it.
    */
   protected boolean hasFile(T bean) {
      return hasSnapshotBean(bean);
   }
   
   @Override
   protected void buildComponents() {
      // No resource yet; the link stays without a target until a selection with a file sets one.
      downloadLink = new Link("Download selected file", null);
      downloadLink.setTargetName("downloadTarget");
      downloadLink.setIcon(Icons.ARROW_DOWN);
      
      super.buildComponents();
   }
   
   @Override
   protected void updateDownloadLink() {
      super.updateDownloadLink();
      // Only a selection of exactly one row can enable the link; none or several give null and
      // disable it.
      final T bean = getSelection().size() == 1 ? getSelection().iterator().next() : null;
      if (bean != null && hasFile(bean)) {
         downloadLink.setResource(new DownloadSource() {
            
            @Override
            protected ConnectorResource createConnectorResource() {
               // The row is looked up again when the resource is requested, not captured now, so
               // the download follows the selection at that moment.
               return AbstractFileDownloadSelector.this.createResource(getSelectedFile());
            }

            private SnapshotFile getSelectedFile() {
               final T bean = getSelection().iterator().next();
               return findFile(bean);
            }
            
            public String getFilename() {
               // The offered name is the raw target name, without the extension swap that
               // getTargetName applies for expanded types.
               return getSelectedFile().getTargetFileName();
            }
         });
         downloadLink.setEnabled(true);
      }
      else {
         downloadLink.setResource(null);
         downloadLink.setEnabled(false);
      }
   }

   @Override
   protected void onSelectionChanged() {
      super.onSelectionChanged();
      final T bean = getSelection().size() == 1 ? getSelection().iterator().next() : null;
      // Unlike updateDownloadLink, this also requires the row's file to resolve at selection time.
      if (bean != null && hasFile(bean) && getCurrentFile() != null) {
         downloadLink.setResource(new DownloadSource() {
            
            @Override
            protected ConnectorResource createConnectorResource() {
               final SnapshotFile currentFile = getCurrentFile();
               // Checks with the file service again at download time, so a file removed after
               // selection yields an empty placeholder stream instead of a failing resource.
               if (currentFile != null && isFileAvailable(currentFile)) {
                  return AbstractFileDownloadSelector.this.createResource(getCurrentFile());
               }
               else {
                  // file was deleted
                  return new StreamResource(() -> new ByteArrayInputStream(new byte[] {}), "file was deleted");
               }
            }
            
            public String getFilename() {
               final SnapshotFile currentFile = getCurrentFile();
               // Falls back to the same text the placeholder StreamResource uses, so name and
               // content agree.
               return currentFile != null ? currentFile.getTargetFileName() : "file was deleted";
            }

         });
         downloadLink.setEnabled(true);
      }
      else {
         downloadLink.setResource(null);
         downloadLink.setEnabled(false);
      }
   }

   private boolean isFileAvailable(final SnapshotFile currentFile) {
      try {
         // A file counts as available when the service returns a non-null result for its id.
         return WebApplication.getInstance().getFileService().getFile(currentFile.getId()) != null;
      }
      catch (RemoteException e) {
         e.printStackTrace();
         // A remote failure is printed and treated as unavailable, which routes the caller to the
         // placeholder.
         return false;
      }
   }

   private SnapshotFile getCurrentFile() {
      // Resolved on every call, so it reflects whatever row is selected at that moment.
      final T bean = getSelection().iterator().next();
      return findFile(bean);
   }
   
   @Override
   protected void addDownloadLink(VerticalLayout layout) {
      // The superclass components go in first, so the link is placed after them.
      super.addDownloadLink(layout);
      layout.addComponent(downloadLink);
   }
   
   protected ConnectorResource createResource(SnapshotFile snapshot) {
      final WebApplication application = WebApplication.getInstance();
      try {
         final SnapshotFile file = snapshot;
         // The uncompressed length is used only for expanded types; -1 means unknown and also
         // stops getTargetName from renaming the file.
         final long length = file.getType().isExpanded() ? file.getUncompressedLength() : -1;
         final String targetName = getTargetName(file, length);

         if (application.getFileService().isLocal()) {
            // A local file service lets the file be served straight from its path.
            return new LocalFileResource(file.getFile(), targetName, length);
         }
         else {
            // Fetched eagerly; a RemoteException here skips to the outer catch and the method
            // returns null.
            final long compressedSize = application.getFileService().getCompressedLength(file);
            return new DownloadResource(
                  () -> {
                     try {
                        // The remote stream opens only when the supplier runs, and
                        // RemoteRetry.NEVER makes a failed remote call fail at once instead of
                        // retrying.
                        return RemoteInputStreamClient.wrap(application.getFileService().openRemoteStream(file), RemoteRetry.NEVER);
                     } catch (RemoteException e1) {
                        WebApplication.handleRemoteException(e1);
                     } catch (IOException e1) {
                        Notification.show("Error", "The selected file is not available on the server", Notification.Type.ERROR_MESSAGE);
                     }
                     // Both failures are reported to the user before the supplier yields null.
                     return null;
                  },
                   compressedSize, length, targetName);
         }
      } catch (RemoteException e) {
         WebApplication.handleRemoteException(e);
      } catch (IOException e) {
         Notification.show("Error", "The selected file is not available on the server", Notification.Type.ERROR_MESSAGE);
      }
      // Null is returned after a failure has already been reported.
      return null;
   }
   
   private static String getTargetName(SnapshotFile file, final long length) {
      String targetName = file.getTargetFileName();
      final SnapshotFileType type = file.getType();
      if (type.isExpanded() && length > -1) {
         // Example: target "run.abc" with extension "abc" and expanded extension "xyz" gives
         // "run.xyz"; replace changes every occurrence of ".abc", not only the last.
         targetName = targetName.replace("." + type.getExtension(), "." + type.getExpandedExtension());
      }
      return targetName;
   }   
   
   public void refreshRows() {
      try {
         // Copy the rows currently shown before the container is modified
         final Collection<T> beforeSelection = Lists.newArrayList(getRows());
         
         // fetchRows can throw RemoteException, which is handled at the end and leaves the
         // container partly updated.
         final Collection<T> beans = fetchRows();
         for (T bean : beans) {
            // Membership uses the beans' equals, so a fetched bean equal to a shown one is neither
            // added again nor replaced.
            if (!beforeSelection.contains(bean)) {
               final SelectorHtmlTable table = (SelectorHtmlTable) getTable();
               // When the table is sorted descending by this selector's sort property, new rows
               // are inserted at the top; in every other case they are appended.
               if (table.getSortContainerPropertyId().equals(getSortPropertyId()) && !table.isSortAscending()) {
                  getContainer().addItemAt(0, bean);
               }
               else {
                  getContainer().addItem(bean);
               }
            }
         }
         for (T bean : beforeSelection) {
            if (!beans.contains(bean)) {
               // A removed row that is selected would leave the link pointing at a vanished row,
               // so the link is disabled before removal.
               if (getSelection().contains(bean)) {
                  downloadLink.setResource(null);
                  downloadLink.setEnabled(false);
               }
               getContainer().removeItem(bean);
            }
         }
      } catch (RemoteException e) {
         WebApplication.handleRemoteException(e);
      }
   }

   /**
    * The snapshot file of a row, null if it has none; a row that is a snapshot file is its own.
    */
   protected SnapshotFile getSnapshotFileOf(Bean bean) {
      return bean instanceof SnapshotFile ? (SnapshotFile) bean : null;
   }

   protected boolean hasSnapshotBean(Bean bean) {
      // Routes through findFile so subclass mappings decide whether a row has a file.
      return findFile((T) bean) != null;
   }

   /**
    * Saves the file of an edited row, e.g. its new name.
    */
   @Override
   protected void saveItem(T item) {
      try {
         // A RemoteException goes to the application handler and is not rethrown, so the caller
         // sees no failure.
         WebApplication.getInstance().getFileService().saveSnapshotFile(findFile(item));
      } catch (RemoteException e) {
         WebApplication.handleRemoteException(e);
      }
   }
}
