package com.torrenex.data.config.triggers.actions;

import com.torrenex.agent.config.base.LogCategory;

/**
 * Sends the text by email; the category (one of the LogCategory captions or a text of the user's
 * own) goes into the subject.
 */
public class EmailAction extends TextAction {

	private String email = "";
	private String category = LogCategory.INFO.toString();

	@Override
	public ActionType getActionType() {
		return ActionType.EMAIL;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = changed("email", this.email, email);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = changed("category", this.category, category);
	}

	@Override
	protected String getDetails() {
		return email;
	}
}
