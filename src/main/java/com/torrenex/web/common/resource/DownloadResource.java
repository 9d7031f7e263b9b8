package com.torrenex.web.common.resource;

import com.vaadin.server.ConnectorResource;
import com.vaadin.server.DownloadStream;

/**
 * A download whose resource is made only when the download starts.
 */
public abstract class DownloadResource implements ConnectorResource {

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
