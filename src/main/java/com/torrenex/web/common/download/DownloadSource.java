package com.torrenex.web.common.download;

import com.torrenex.web.download.TempFileResource;
import com.vaadin.server.ConnectorResource;

/**
 * A file to download that is made only when the user downloads it. A subclass makes it in
 * createResource or createConnectorResource, and gives the file name in getFilename.
 */
public abstract class DownloadSource extends TempFileResource {

	@Override
	protected ConnectorResource createDelegate() {
		return createResource();
	}

	protected ConnectorResource createResource() {
		return createConnectorResource();
	}

	protected ConnectorResource createConnectorResource() {
		throw new UnsupportedOperationException("no resource to download");
	}
}
