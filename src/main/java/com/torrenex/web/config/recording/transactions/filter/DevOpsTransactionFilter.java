package com.torrenex.web.config.recording.transactions.filter;

import com.torrenex.web.config.recording.transactions.other.GroupForm;

/**
 * The filter of the transactions that the product's annotations define, of the group on the
 * annotation page.
 */
public class DevOpsTransactionFilter extends TransactionFilter {

	private GroupForm groupForm;

	public void setGroupForm(GroupForm groupForm) {
		this.groupForm = groupForm;
	}

	@Override
	protected String getFilterCaption() {
		return "Class name pattern";
	}

	@Override
	public void onClear() {
		Object group = groupForm.getField("group").getValue();
		((com.vaadin.ui.AbstractComponent) getField("filter")).setDescription(group == null || group.toString().isEmpty() ? "Annotated classes of all groups" : "Annotated classes of the group " + group);
	}
}
