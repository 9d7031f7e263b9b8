/*
 * Dialog for storing the view's current items as a named set. OK is relabelled Save, and
 * validation either writes at once or first asks before overwriting. A set counts as existing when
 * its string form equals the trimmed name.
 */
package com.torrenex.web.sets;

import com.common.util.text.TextUtils;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.AbstractForm;

import de.steinwedel.messagebox.ButtonId;
import de.steinwedel.messagebox.MessageBoxListener;

public class SaveSetPanel extends SetPanel {

	private SaveSetForm form;

	public SaveSetPanel(SetManager manager) {
		super(manager);
		buildLayout();
	}

	@Override
	protected void configureButtons(ButtonBox toolbar) {
		super.configureButtons(toolbar);
		toolbar.setOkCaption("Save");
	}

	@Override
	protected String getTitle() {
		return "Save " + TextUtils.capitalize(getManager().getEntityName(false));
	}

	@Override
	protected AbstractForm createForm() {
		form = new SaveSetForm(this);
		return form;
	}

	@Override
	protected DialogHeader getHeader() {
		return new DialogHeader("save_48.png", "Please enter a name for the " + getManager().getEntityName(false) + ".",
				getManager().getDescription());
	}

	// an existing set with the same name is only replaced after confirmation
	@Override
	protected boolean isValid() {
		final String name = form.getSetName();
		if (getManager().hasSet(name)) {
			// Returning false below keeps the dialog open while the question is shown; only
			// Proceed saves and then closes it through closeSilently.
			UiUtils.showConfirm("Save", "Do you want to overwrite the existing " + getManager().getEntityName(false)
					+ "?", "Proceed", "Cancel", new MessageBoxListener() {

				@Override
				public void buttonClicked(ButtonId buttonId) {
					// Focus returns to the OK button whichever answer was chosen.
					validateFields().getOkButton().focus();
					if (buttonId == ButtonId.OK) {
						getManager().saveSet(name);
						closeSilently();
					}
				}
			});
			return false;
		} else {
			// A new name is saved inside isValid itself, before it reports success.
			getManager().saveSet(name);
			return true;
		}
	}
}
