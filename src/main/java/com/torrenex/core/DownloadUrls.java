package com.torrenex.core;

import com.torrenex.common.Links;

/**
 * The links under the names of the update dialog and the installer.
 */
public class DownloadUrls extends Links {
	public static final String downloadUrl = DOWNLOAD_URL;
	public static final String changeLogUrl = CHANGE_LOG_URL;
	public static final String EVALUATION_REQUEST_URL = EVALUATION_KEY_URL;
}
