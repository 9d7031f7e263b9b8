package com.torrenex.web.common.download;

import com.vaadin.server.ConnectorResource;
import com.vaadin.server.DownloadStream;

/**
 * A file to download that is made only when the user downloads it.
 */
public abstract class DownloadSource implements ConnectorResource {

	protected abstract ConnectorResource createResource();

	@Override
	public DownloadStream getStream() {
		return createResource().getStream();
	}

	@Override
	public String getMIMEType() {
		return "application/octet-stream";
	}
}
