package com.torrenex.web.common.download;

import com.vaadin.server.FileDownloader;

/**
 * Lets the component it extends (e.g. a button) download the source's file.
 */
public class DownloadExtension extends FileDownloader {

	public DownloadExtension(DownloadSource source) {
		super(source);
	}
}
