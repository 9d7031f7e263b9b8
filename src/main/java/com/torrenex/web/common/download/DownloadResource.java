package com.torrenex.web.common.download;

import com.torrenex.web.download.AttachmentStreamResource;
import com.torrenex.web.download.InputStreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

/**
 * Bytes or a stream to download as a file of the given name.
 */
public class DownloadResource extends AttachmentStreamResource {

	public DownloadResource(byte[] data, String filename) {
		super(data, filename);
	}

	public DownloadResource(InputStreamSource source, long length, String filename) {
		super(source, length, filename);
	}

	/**
	 * A stream of a stored file; with an expanded length of 0 or more, the file is stored
	 * compressed and is expanded on download.
	 */
	public DownloadResource(InputStreamSource source, long storedLength, long expandedLength, String filename) {
		super(expandedLength < 0 ? source : () -> expand(source.openStream()), expandedLength < 0 ? storedLength : expandedLength, filename);
	}

	static InputStream expand(InputStream in) {
		try {
			return in == null ? null : new GZIPInputStream(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
