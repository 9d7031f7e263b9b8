package com.torrenex.web.common.download;

import com.torrenex.web.download.FileDownloadLink;

/**
 * Lets the component it extends (e.g. a button) download the source's file; the temporary files
 * of the source are deleted after each download.
 */
public class DownloadExtension extends FileDownloadLink {

	public DownloadExtension(DownloadSource source) {
		super(source);
	}
}
