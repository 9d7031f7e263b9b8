/*
 * Base table for beans that may carry a snapshot file, with a "Download selected file" link added
 * to the layout. The link is enabled only when exactly one selected item has a file. Its resource
 * is a TempFileResource that builds the real resource only when clicked: on a local server it
 * serves the file directly, and on a remote one it streams the bytes over RMI. refreshItems syncs
 * the container with getBeans, adding new beans and removing vanished ones. Subclasses say which
 * file belongs to an item and which property to sort by.
 */
package com.torrenex.web.views.snapshots;

import com.google.common.collect.Lists;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.healthmarketscience.rmiio.RemoteRetry;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.file.SnapshotFile;
import com.torrenex.web.AppContext;
import com.torrenex.web.download.AttachmentStreamResource;
import com.torrenex.web.download.InputStreamSource;
import com.torrenex.web.download.NamedFileResource;
import com.torrenex.web.download.TempFileResource;
import com.torrenex.web.beantable.BeanHtmlTable;
import com.torrenex.web.beantable.SimpleBeanTable;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Link;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Set;

public abstract class SnapshotDownloadTable<T extends Bean> extends SimpleBeanTable<T>
{
	private static final Resource DOWNLOAD_ICON = new ThemeResource("icons/download_16.png");
	private Link downloadLink;

	@Override
	protected boolean isCachingEnabled()
	{
		return true;
	}

	@Override
	protected void editItem(Object objectId)
	{
		// Double-click does not download; it only points the user to the link when the item has a
		// file.
		if (hasFile(getSelectedItems().iterator().next()))
		{
			Notification.show("To download the associated file, click on the \"Download selected file\" link above the table");
		}
	}

	protected boolean hasFile(T item)
	{
		return getFile(item) != null;
	}

	@Override
	protected boolean isDoubleClickEditEnabled()
	{
		return true;
	}

	protected abstract SnapshotFile getFile(T item);

	@Override
	protected void initComponents()
	{
		// Created before delegating to super.initComponents so later layout and selection hooks
		// find it set. It starts with no resource.
		this.downloadLink = new Link("Download selected file", (Resource) null);
		this.downloadLink.setIcon(DOWNLOAD_ICON);
		super.initComponents();
	}

	@Override
	protected void selectionChanged()
	{
		super.selectionChanged();
		Set<T> items = getSelectedItems();
		// Exactly one item must be selected; none or several give null, and the link is cleared
		// and disabled.
		T selectedItem = (items.size() == 1 ? items.iterator().next() : null);
		if (selectedItem != null && hasFile(selectedItem))
		{
			this.downloadLink.setResource(new TempFileResource()
			{
				@Override
				protected ConnectorResource createDelegate()
				{
					// The file is looked up from the selection when the link is clicked, not from
					// the item captured here.
					return SnapshotDownloadTable.this.createResource(currentFile());
				}

				private SnapshotFile currentFile()
				{
					T selectedItem = getSelectedItems().iterator().next();
					return getFile(selectedItem);
				}

				@Override
				public String getFilename()
				{
					return currentFile().getTargetFileName();
				}
			});
			this.downloadLink.setEnabled(true);
		}
		else
		{
			this.downloadLink.setResource(null);
			this.downloadLink.setEnabled(false);
		}
	}

	@Override
	protected void onValueChange()
	{
		super.onValueChange();
		Set<T> items = getSelectedItems();
		T selectedItem = (items.size() == 1 ? items.iterator().next() : null);
		// Also requires the selection to resolve to a file, checked through selectedFile.
		if (selectedItem != null && hasFile(selectedItem) && selectedFile() != null)
		{
			this.downloadLink.setResource(new TempFileResource()
			{
				@Override
				protected ConnectorResource createDelegate()
				{
					SnapshotFile file = selectedFile();
					// Checks at download time that the server still has the snapshot. If not, it
					// serves an empty stream named "file was deleted".
					if (file != null && existsOnServer(file))
					{
						return createResource(selectedFile());
					}
					else
					{
						// the file is gone on the server, serve an empty placeholder instead
						return new StreamResource(new StreamResource.StreamSource()
						{
							@Override
							public InputStream getStream()
							{
								return new ByteArrayInputStream(new byte[0]);
							}
						}, "file was deleted");
					}
				}

				@Override
				public String getFilename()
				{
					SnapshotFile file = selectedFile();
					if (file != null)
					{
						return file.getTargetFileName();
					}
					return "file was deleted";
				}
			});
			this.downloadLink.setEnabled(true);
		}
		else
		{
			this.downloadLink.setResource(null);
			this.downloadLink.setEnabled(false);
		}
	}

	/**
	 * Asks the server for the snapshot by id. A RemoteException is printed and counted as "not
	 * present".
	 */
	private boolean existsOnServer(SnapshotFile file)
	{
		try
		{
			return AppContext.getInstance().getServerConnection().getSnapshot(file.getId().longValue()) != null;
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private SnapshotFile selectedFile()
	{
		return getFile(getSelectedItems().iterator().next());
	}

	@Override
	protected void buildLayout(VerticalLayout mainLayout)
	{
		super.buildLayout(mainLayout);
		mainLayout.addComponent(this.downloadLink);
	}

	protected ConnectorResource createResource(final SnapshotFile file)
	{
		final AppContext ctx = AppContext.getInstance();
		try
		{
			final String targetFileName = file.getTargetFileName();
			// A local server serves the file from disk. A remote one first asks for the size, and
			// the stream is opened only when openStream is called.
			if (ctx.getServerConnection().isLocal())
			{
				return new NamedFileResource(file.getFile(), targetFileName);
			}
			else
			{
				long length = ctx.getServerConnection().getFileSize(file);
				return new AttachmentStreamResource(new InputStreamSource()
				{
					@Override
					public InputStream openStream()
					{
						try
						{
							// RemoteRetry.NEVER means a failed remote read is not retried.
							return RemoteInputStreamClient.wrap(ctx.getServerConnection().getStream(file), RemoteRetry.NEVER);
						}
						catch (RemoteException e)
						{
							AppContext.handleRemoteError(e);
							// Returns null after reporting the error, so no stream is supplied.
							return null;
						}
						catch (IOException e)
						{
							Notification.show("Error", "The selected file is not available on the server",
								Notification.Type.ERROR_MESSAGE);
							return null;
						}
					}
				}, length, targetFileName);
			}
		}
		catch (RemoteException e)
		{
			AppContext.handleRemoteError(e);
			return null;
		}
		catch (IOException e)
		{
			Notification.show("Error", "The selected file is not available on the server",
				Notification.Type.ERROR_MESSAGE);
			return null;
		}
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void refreshItems()
	{
		try
		{
			// Works on a copy of the current item ids, so adding and removing items in the loops
			// below does not change what is iterated.
			Collection items = Lists.newArrayList(getItemIds());
			Collection beans = getBeans();
			for (Bean b : (Collection<Bean>)beans)
			{
				if (!items.contains(b))
				{
					BeanHtmlTable sortTable = (BeanHtmlTable)getComponent();
					// When the table is sorted descending by sortProperty, new beans are inserted
					// at the top to match that order; otherwise they are appended.
					if (sortTable.getSortContainerPropertyId().equals(sortProperty()) && !sortTable.isSortAscending())
					{
						getContainer().addItemAt(0, b);
					}
					else
					{
						getContainer().addItem(b);
					}
				}
			}
			for (Bean b : (Collection<Bean>)items)
			{
				if (!beans.contains(b))
				{
					// A selected item that is about to be removed loses its download link first,
					// so the link cannot point at an item that is gone.
					if (getSelectedItems().contains(b))
					{
						downloadLink.setResource(null);
						downloadLink.setEnabled(false);
					}
					getContainer().removeItem(b);
				}
			}
		}
		catch (RemoteException e)
		{
			AppContext.handleRemoteError(e);
		}
	}

	/**
	 * Property that decides, with a descending sort, whether refreshItems inserts new beans at the
	 * top.
	 */
	protected abstract Object sortProperty();
}
