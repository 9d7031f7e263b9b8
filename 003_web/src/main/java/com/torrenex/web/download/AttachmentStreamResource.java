/*
 * Serves downloads with a Content-Disposition attachment header so the browser saves the file
 * instead of displaying it, plus a Content-Length header when the size is known. The constructors
 * adapt a byte array, a one-shot InputStream or a reopenable InputStreamSource to a StreamSource,
 * and getStream adds the headers to every response.
 */
package com.torrenex.web.download;

import com.vaadin.server.DownloadStream;
import com.vaadin.server.StreamResource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * StreamResource implementation that presents downloaded items as "attachments", i.e. the file is
 * forced to be saved to a local file system instead of opened from a browser.
 */
@SuppressWarnings("serial")
public class AttachmentStreamResource extends StreamResource {
	private long contentLength;

	public static DownloadStream applyAttachmentHeaders(DownloadStream downloadStream, String filename, long contentLength) {
		if (downloadStream != null) {
			downloadStream.setParameter("Content-Disposition", "attachment; filename=\"" + filename + "\"");
			// A negative length, such as -1 when the size is unknown, leaves out Content-Length.
			if (contentLength > -1) {
				downloadStream.setParameter("Content-Length", Long.toString(contentLength));
			}
		}
		return downloadStream;
	}

	/**
	 * 5 * 1000 = 5000, passed to setCacheTime as milliseconds.
	 */
	public static final int CACHE_TIME = 5 * 1000;

	public AttachmentStreamResource(StreamResource.StreamSource source, long contentLenght, String filename) {
		super(source, filename);
		setMIMEType("application/octet-stream");
		setCacheTime(CACHE_TIME);
		this.contentLength = contentLenght;
	}

	public AttachmentStreamResource(final byte[] bytes, String filename) {
		this(new StreamResource.StreamSource() {

			@Override
			public InputStream getStream() {
				// Each request gets a fresh stream over the same array, so repeated downloads
				// start at byte zero.
				return new ByteArrayInputStream(bytes);
			}
		}, bytes.length, filename);
	}

	public AttachmentStreamResource(final InputStream stream, long contentLength, String filename) {
		this(new StreamResource.StreamSource() {

			private byte[] bytes;

			@Override
			public InputStream getStream() {
				// The stream is read once, so every request gets all of its bytes from the start.
				if (bytes == null) {
					// Try-with-resources closes the caller's stream after its single read. A read
					// error surfaces as UncheckedIOException.
					try (InputStream in = stream) {
						bytes = in.readAllBytes();
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
				return new ByteArrayInputStream(bytes);
			}
		}, contentLength, filename);
	}

	public AttachmentStreamResource(final InputStreamSource source, long contentLength, String filename) {
		this(new StreamResource.StreamSource() {

			@Override
			public InputStream getStream() {
				// Each request asks the source for a new stream.
				return source.openStream();
			}
		}, contentLength, filename);
	}

	@Override
	public DownloadStream getStream() {
		return applyAttachmentHeaders(super.getStream(), getFilename(), contentLength);
	}
}
