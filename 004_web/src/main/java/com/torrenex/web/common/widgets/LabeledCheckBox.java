/*
 * A checkbox that can be placed inside a wrapper showing the prompt as the wrapper's caption.
 */
package com.torrenex.web.common.widgets;

import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;

public class LabeledCheckBox extends CheckBox implements ComponentProvider {
	/**
	 * Holds the prompt, not the checkbox's own caption.
	 */
	private String caption;
	public LabeledCheckBox(String prompt, String caption) {
		super(caption);
		this.caption = prompt;
	}
	// The wrapper shows the prompt as its caption, the checkbox keeps its own caption
	@Override
	public Component getComponent() {
		// Each call makes a new wrapper that uses this same checkbox as its root.
		return new CheckBoxWrapper();
	}
	private class CheckBoxWrapper extends CustomComponent {
		public CheckBoxWrapper() {
			setCaption(caption);
			addStyleName("row-collapse");
			setCompositionRoot(LabeledCheckBox.this);
		}
		@Override
		public void setReadOnly(boolean readOnly) {
			super.setReadOnly(readOnly);
			LabeledCheckBox.this.setReadOnly(readOnly);
		}
	}
}
