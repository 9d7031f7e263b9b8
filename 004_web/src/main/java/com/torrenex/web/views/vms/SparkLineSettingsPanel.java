/*
 * Popup with one option group for choosing how the VM view scales its sparklines. When opened it
 * shows the mode stored in the view settings, and when closed it writes the chosen mode back. On
 * hide it asks the owning view to refresh, so the new scaling takes effect.
 */
package com.torrenex.web.views.vms;

import com.torrenex.data.user.viewsettings.ViewSettings;
import com.torrenex.data.user.viewsettings.VmPanelSettings;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.common.widgets.ViewSettingsPopup;
import com.vaadin.ui.Field;

import org.vaadin.hene.popupbutton.PopupButton;

public class SparkLineSettingsPanel extends ViewSettingsPopup {
	private EnumOptions<SparkLineScale> scaleField;
	private VmsView	owner;

	public SparkLineSettingsPanel(VmsView owner, PopupButton popupButton) {
		super(popupButton);
		this.owner = owner;
		onShow();
	}
	
	@Override
	protected void addFields() {
		scaleField = new EnumOptions<SparkLineScale>("Sparklines are scaled", SparkLineScale.class);
		addField(scaleField, true);
	}

	/**
	 * With a label the field keeps its natural width; without one it fills the width and takes the
	 * remaining space.
	 */
	private void addField(Field field, boolean addLabel) {
		addComponent(field);
		if (!addLabel) {
			field.setWidth("100%");
			setExpandRatio(field, 1);
		}
	}
	
	@Override
	protected void onHide() {
		super.onHide();
		owner.refreshTriggered();
	}

	/**
	 * Returns null when the stored mode matched no constant and nothing has been picked since.
	 */
	public SparkLineScale currentSettings() {
		return scaleField.getValue();
	}
	
	@Override
	protected void onOpen(ViewSettings viewSettings) {
		VmPanelSettings settings = viewSettings.getVmPanelSettings();
		scaleField.setValue(SparkLineScale.fromMode(settings.getSparkLineScaleMode()));
	}
	
	@Override
	protected void onClose(ViewSettings viewSettings) {
		VmPanelSettings settings = viewSettings.getVmPanelSettings();
		// An empty field leaves the saved mode as it is.
		if (scaleField.getValue() != null) {
			settings.setSparkLineScaleMode(scaleField.getValue().getMode());
		}
	}
}
