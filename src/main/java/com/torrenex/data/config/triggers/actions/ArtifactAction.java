package com.torrenex.data.config.triggers.actions;

/**
 * An action that saves a snapshot of the VM that caused the trigger to fire, under a name.
 */
public abstract class ArtifactAction extends TriggerAction {

	private String artifactName = "";
	private boolean createInboxItem = true;

	public String getArtifactName() {
		return artifactName;
	}

	public void setArtifactName(String artifactName) {
		this.artifactName = changed("artifactName", this.artifactName, artifactName);
	}

	/**
	 * Whether the users with viewing rights get an inbox entry for the snapshot.
	 */
	public boolean isCreateInboxItem() {
		return createInboxItem;
	}

	public void setCreateInboxItem(boolean createInboxItem) {
		this.createInboxItem = changed("createInboxItem", this.createInboxItem, createInboxItem);
	}

	@Override
	protected String getDetails() {
		return artifactName;
	}
}
