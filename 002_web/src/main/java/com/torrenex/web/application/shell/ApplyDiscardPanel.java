/*
 * Adds Apply and Discard buttons to the modal panel header. They stay hidden until modified()
 * reports an edit. At that point the superclass hides Go Back, and the header hint names the Apply
 * button instead. Apply, Discard and Go Back all end in applyChanges or discardChanges. The base
 * versions of those two only return to the data view, so subclasses override them to act on the
 * edits.
 */
package com.torrenex.web.application.shell;

import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;

/**
 * 
 * <p>Abstract base class for panels with an Apply and Discard button.</p>
 * 
 *
 */
public abstract class ApplyDiscardPanel extends ModalPanel {

	public static final String applyButtonId = "applyButton";
	public static final String discardButtonId = "discardButton";

	private Button applyButton;
	private Button discardButton;

	protected ApplyDiscardPanel() {
		super();
	}

	@Override
	protected void createComponents() {
		// The buttons must exist before init builds the header, because building the header calls
		// addButtons with them.
		super.createComponents();

		applyButton = new Button("Apply Changes");
		applyButton.setId(applyButtonId);
		applyButton.setVisible(false);
		applyButton.setIcon(IcoMoonIcon.CHECKMARK_CIRCLE);
		applyButton.addClickListener(this::onApplyClicked);

		discardButton = new Button("Discard Changes");
		discardButton.setId(discardButtonId);
		discardButton.setVisible(false);
		discardButton.setIcon(IcoMoonIcon.CANCEL_CIRCLE);
		discardButton.addClickListener(this::onDiscardClicked);
	}

	@Override
	protected void addButtons(HorizontalLayout layout) {
		// Apply and Discard come first, and the superclass then appends Go Back after them.
		addButton(layout, applyButton);
		addButton(layout, discardButton);
		super.addButtons(layout);
	}

	@Override
	protected String getButtonCaption() {
		// Once edits exist, the header hint names "Apply Changes", because Go Back is hidden by
		// then.
		return applyButton.isVisible() ? applyButton.getCaption() : super.getButtonCaption();
	}

	@Override
	protected void onGoBack() {
		// Going back discards without the confirmation dialog that the Discard button shows.
		discardChanges();
	}

	protected void applyChanges() {
		showDataView();
	}

	protected void discardChanges() {
		showDataView();
	}

	private void onDiscardClicked(Button.ClickEvent event) {
		Dialogs.confirm("Discard Changes", "Do you really want to discard all changes in the configuration?", "Proceed", "Cancel",
				choice -> {
					// Focus returns to the Discard button whatever the choice. Only a choice of 0
					// discards, and any other value keeps the edits.
					discardButton.focus();
					if (choice == 0) {
						discardChanges();
					}
				});
	}

	private void onApplyClicked(Button.ClickEvent event) {
		applyChanges();
	}

	@Override
	public void modified() {
		// The buttons are made visible before super.modified() rebuilds the header text, so
		// getButtonCaption already sees Apply as visible.
		applyButton.setVisible(true);
		discardButton.setVisible(true);
		super.modified();
	}

}
