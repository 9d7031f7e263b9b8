package com.torrenex.data.user;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.file.SnapshotFileType;

import java.util.Date;
import java.util.Objects;

/**
 * An entry in a user's inbox: a message, or a snapshot that was saved for the user.
 */
public class InboxItem extends Bean {

	private Date date = new Date();
	private String name = "";
	private String message = "";
	private Long snapshotFileId;
	private SnapshotFileType snapshotFileType;
	private boolean itemRead;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = changed("date", this.date, date);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = changed("name", this.name, name);
	}

	/**
	 * The text of the entry; empty, never null, for a snapshot without a message.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = changed("message", this.message, message == null ? "" : message);
	}

	/**
	 * The id of the snapshot file, or null for a message.
	 */
	public Long getSnapshotFileId() {
		return snapshotFileId;
	}

	public void setSnapshotFileId(Long snapshotFileId) {
		this.snapshotFileId = changed("snapshotFileId", this.snapshotFileId, snapshotFileId);
	}

	public SnapshotFileType getSnapshotFileType() {
		return snapshotFileType;
	}

	public void setSnapshotFileType(SnapshotFileType snapshotFileType) {
		this.snapshotFileType = changed("snapshotFileType", this.snapshotFileType, snapshotFileType);
	}

	public boolean isItemRead() {
		return itemRead;
	}

	public void setItemRead(boolean itemRead) {
		this.itemRead = changed("itemRead", this.itemRead, itemRead);
	}

	/**
	 * Equal to the item of the same id, as the server knows it; one without an id only to itself.
	 */
	@Override
	public boolean equals(Object other) {
		return other == this || other instanceof InboxItem && getId() != null && getId().equals(((InboxItem) other).getId());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getId());
	}
}
