package com.torrenex.data.file;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.vmdata.VM;

import java.io.File;
import java.util.Date;
import java.util.Objects;

/**
 * A snapshot file that the server keeps: a heap dump, thread dump or profiling snapshot of a VM.
 */
public class SnapshotFile extends Bean {
	private String name;
	private Date dateCreated;
	private SnapshotFileType type;
	private VM vm;
	private File file;
	private long uncompressedLength;

	public SnapshotFile() {
	}

	public SnapshotFile(String name, Date dateCreated, SnapshotFileType type, VM vm, File file) {
		this.name = name;
		this.dateCreated = dateCreated;
		this.type = type;
		this.vm = vm;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = changed("name", this.name, name);
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public SnapshotFileType getType() {
		return type;
	}

	public VM getVm() {
		return vm;
	}

	public File getFile() {
		return file;
	}

	/**
	 * The length of an expanded type after expansion.
	 */
	public long getUncompressedLength() {
		return uncompressedLength;
	}

	public void setUncompressedLength(long uncompressedLength) {
		this.uncompressedLength = uncompressedLength;
	}

	/**
	 * The file name for downloads: the name and the type's extension.
	 */
	public String getTargetFileName() {
		return name + "." + type.getExtension();
	}

	/**
	 * Equal to the file of the same id, as the server knows it; one without an id only to itself.
	 */
	@Override
	public boolean equals(Object other) {
		return other == this || other instanceof SnapshotFile && getId() != null && getId().equals(((SnapshotFile) other).getId());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getId());
	}
}
