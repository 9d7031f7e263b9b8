package com.torrenex.data.file;

/**
 * The kinds of snapshot files. A type that the server stores compressed is expanded on download,
 * which changes its file extension. toString gives the caption.
 */
public enum SnapshotFileType {
	HEAP_DUMP("Heap dump", "hprof.gz", "hprof"),
	THREAD_DUMP("Thread dump", "txt", null),
	JPS("Profiling snapshot", "jps", null);

	private final String caption;
	private final String extension;
	private final String expandedExtension;

	SnapshotFileType(String caption, String extension, String expandedExtension) {
		this.caption = caption;
		this.extension = extension;
		this.expandedExtension = expandedExtension;
	}

	public String getExtension() {
		return extension;
	}

	public boolean isExpanded() {
		return expandedExtension != null;
	}

	public String getExpandedExtension() {
		return expandedExtension;
	}

	@Override
	public String toString() {
		return caption;
	}
}
