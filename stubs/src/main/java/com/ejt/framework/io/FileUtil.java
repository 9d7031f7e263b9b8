// Stand-in for the maker's file helper (also imported as FileUtils and ConfigFiles).
package com.ejt.framework.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil {

	private FileUtil() {
	}

	public static String readFile(File file) throws IOException {
		return Files.readString(file.toPath());
	}
}
