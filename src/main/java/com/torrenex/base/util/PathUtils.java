package com.torrenex.base.util;

import com.torrenex.common.util.PathUtil;

/**
 * The path helpers under the name of the VM selector.
 */
public class PathUtils extends PathUtil {
	private PathUtils() {
	}
}
