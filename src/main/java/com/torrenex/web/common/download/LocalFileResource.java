package com.torrenex.web.common.download;

import com.torrenex.web.download.NamedFileResource;
import com.vaadin.server.DownloadStream;

import java.io.File;

/**
 * A file of this machine to download under the given name.
 */
public class LocalFileResource extends NamedFileResource {

	private final long expandedLength;

	public LocalFileResource(File file, String filename) {
		this(file, filename, -1);
	}

	/**
	 * @param expandedLength 0 or more for a file that is stored compressed and is expanded on
	 *            download, else -1
	 */
	public LocalFileResource(File file, String filename, long expandedLength) {
		super(file, filename);
		this.expandedLength = expandedLength;
	}

	@Override
	public DownloadStream getStream() {
		DownloadStream stream = super.getStream();
		if (stream != null && expandedLength > -1) {
			stream.setStream(DownloadResource.expand(stream.getStream()));
			stream.setParameter("Content-Length", Long.toString(expandedLength));
		}
		return stream;
	}
}
