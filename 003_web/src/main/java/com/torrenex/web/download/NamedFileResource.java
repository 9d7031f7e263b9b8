/*
 * Serves a file as an attachment download under a given file name, with a short cache time and a
 * Content-Length taken from the opened stream.
 */
package com.torrenex.web.download;

import com.vaadin.server.DownloadStream;
import com.vaadin.server.FileResource;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("serial")
public class NamedFileResource extends FileResource {

	private String fileName;

	public NamedFileResource(File sourceFile, String path) {
		super(sourceFile);
		fileName = path;
		setCacheTime(AttachmentStreamResource.CACHE_TIME);
	}

	@Override
	public DownloadStream getStream() {
		DownloadStream stream = super.getStream();

		// if possible, define file size
		long size;
		try {
			size = stream.getStream().available();
		} catch (IOException ex) {
			// Without a size, the Content-Length header is left out.
			size = -1;
		}

		return AttachmentStreamResource.applyAttachmentHeaders(stream, fileName, size);
	}

}
