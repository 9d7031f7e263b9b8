package com.torrenex.web.common.resource;

import com.vaadin.server.DownloadStream;
import com.vaadin.server.StreamResource;

/**
 * A download streamed from the server, whose size is known before it starts.
 */
public class RemoteStreamResource extends StreamResource {

	private final long size;

	public RemoteStreamResource(StreamSource source, long size, String filename) {
		super(source, filename);
		this.size = size;
	}

	@Override
	public DownloadStream getStream() {
		DownloadStream stream = super.getStream();
		stream.setParameter("Content-Length", String.valueOf(size));
		return stream;
	}
}
