package com.torrenex.common;

/**
 * Web pages that the UI links to. They are under the site named by the setting torrenex.site.
 */
public class Links {
	public static final String SITE = System.getProperty("torrenex.site", "https://www.torrenex.example");

	public static final String DOWNLOAD_URL = SITE + "/download";
	public static final String CHANGE_LOG_URL = SITE + "/changelog";
	public static final String EVALUATION_KEY_URL = SITE + "/evaluate";
	public static final String JPROFILER_URL = SITE + "/profiler";
	public static final String JPROFILER_DOWNLOAD_URL = SITE + "/profiler/download";
}
