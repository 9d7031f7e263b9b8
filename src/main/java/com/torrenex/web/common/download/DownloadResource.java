package com.torrenex.web.common.download;

import com.vaadin.server.StreamResource;

import java.io.ByteArrayInputStream;

/**
 * Bytes to download as a file of the given name.
 */
public class DownloadResource extends StreamResource {

	public DownloadResource(byte[] data, String filename) {
		super(() -> new ByteArrayInputStream(data), filename);
		setMIMEType("application/octet-stream");
	}
}
