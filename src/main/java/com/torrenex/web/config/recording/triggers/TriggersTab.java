/*
 * Edits the triggers of a group through a table and a form dialog. createContent copies the
 * group's triggers into a working list; every change goes to that list and then to fill, which
 * rebuilds the table with each trigger as its own item id. edit works on a serialized copy, so the
 * original stays unchanged until OK replaces it or adds a new one. saveSelection writes the list
 * back to the group settings.
 */
package com.torrenex.web.config.recording.triggers;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.triggers.Trigger;
import com.torrenex.data.config.triggers.actions.TriggerAction;
import com.torrenex.web.common.selector.SelectorPanel;
import com.torrenex.web.config.recording.actions.TriggerActionSelector;
import com.torrenex.web.config.recording.thresholds.ThresholdsTab;
import com.torrenex.web.config.threshold.ThresholdUtils;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.forms.FormPanel;
import com.torrenex.web.forms.SingleBeanContext;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The triggers of a group: each fires when its threshold (of the thresholds step) is violated and
 * then runs its actions.
 */
public class TriggersTab extends SelectorPanel<GroupConfig> {

	public static final String CAPTION = "Triggers";
	public static final String TABLE_ID = "triggerTable";
	public static final String ADD_ID = "addTrigger";
	public static final String EDIT_ID = "editTrigger";
	public static final String REMOVE_ID = "removeTrigger";

	private final ThresholdsTab thresholdStep;
	/**
	 * The working list of triggers; the group settings see it only through saveSelection.
	 */
	private final List<Trigger> triggers = new ArrayList<>();
	private Table table;

	public TriggersTab(ThresholdsTab thresholdStep) {
		this.thresholdStep = thresholdStep;
	}

	@Override
	public String getCaption() {
		return CAPTION;
	}

	@Override
	public String getSettingsKey() {
		return "triggerSettings";
	}

	@Override
	protected Component createContent() {
		triggers.addAll(getBean().getTriggerSettings().getTriggers());
		table = new Table();
		table.setId(TABLE_ID);
		table.setSizeFull();
		table.setSelectable(true);
		table.setImmediate(true);
		table.addContainerProperty("threshold", String.class, null, "Threshold", null, null);
		table.addContainerProperty("enabled", String.class, null, "Enabled", null, null);
		table.addContainerProperty("actions", String.class, null, "Actions", null, null);
		table.addItemClickListener(event -> {
			if (event.isDoubleClick()) {
				// Item ids are the Trigger objects themselves, as fill adds them, so the cast
				// yields the clicked trigger.
				edit((Trigger) event.getItemId());
			}
		});
		Button add = new Button("Add", event -> edit(null));
		add.setId(ADD_ID);
		Button edit = new Button("Edit", event -> edit((Trigger) table.getValue()));
		edit.setId(EDIT_ID);
		Button remove = new Button("Remove", event -> {
			// Removes the selected trigger from the working list only; the group settings change
			// on saveSelection.
			triggers.remove(table.getValue());
			fill();
		});
		remove.setId(REMOVE_ID);
		table.addValueChangeListener(event -> {
			// Edit and Remove follow the selection and are enabled only while a row is selected.
			edit.setEnabled(table.getValue() != null);
			remove.setEnabled(table.getValue() != null);
		});
		fill();
		VerticalLayout layout = new VerticalLayout(new Label("A trigger runs its actions when the threshold that it watches is violated by a VM of the group."),
				new HorizontalLayout(add, edit, remove), table);
		layout.setSpacing(true);
		layout.setSizeFull();
		layout.setExpandRatio(table, 1);
		return layout;
	}

	private void fill() {
		table.removeAllItems();
		for (Trigger trigger : triggers) {
			// A trigger without a threshold shows an empty cell, and the action descriptions are
			// joined with commas, e.g. two actions give "A, B".
			table.addItem(new Object[] { trigger.getThresholdIdentifier() == null ? "" : ThresholdUtils.formatIdentifier(trigger.getThresholdIdentifier()),
					trigger.isEnabled() ? "Yes" : "No",
					trigger.getTriggerActions().stream().map(TriggerAction::getDescription).collect(Collectors.joining(", ")) }, trigger);
		}
	}

	/**
	 * Opens the editor of the trigger, or of a new trigger for null.
	 */
	public void edit(Trigger trigger) {
		// The dialog works on a deep copy, so cancelling leaves the listed trigger as it was.
		Trigger edited = trigger == null ? new Trigger() : copy(trigger);
		CrudView.Mode mode = trigger == null ? CrudView.Mode.CREATE : CrudView.Mode.EDIT;
		FormMessage message = new FormMessage(mode, (trigger == null ? "Add" : "Edit") + " Trigger",
				trigger == null ? "Please enter the details of the new trigger." : "Please modify the details of the trigger.");
		SingleBeanContext<Trigger> context = new SingleBeanContext<Trigger>(edited, message) {
			@Override
			public void onOk() {
				// The original is looked up, not the copy; an index of -1 appends the copy, and
				// otherwise the copy replaces the original at its position, keeping the order.
				int index = triggers.indexOf(trigger);
				if (index < 0) {
					triggers.add(edited);
				} else {
					triggers.set(index, edited);
				}
				fill();
			}
		};
		TriggerForm form = new TriggerForm();
		form.setContext(context);
		new FormPanel(form, message, context).open();
	}

	private static Trigger copy(Trigger trigger) {
		// Round-trips the trigger through Java serialization to get a deep copy; this needs the
		// trigger and everything it references to be serializable, and any I/O or class failure
		// becomes an IllegalStateException.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(trigger);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (Trigger) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void saveSelection() {
		// Writes only after createContent has run; before that the list is empty, and writing it
		// would clear the group's triggers.
		if (table != null) {
			getBean().getTriggerSettings().setTriggers(new ArrayList<>(triggers));
		}
	}

	/**
	 * The editor of a trigger: its threshold, whether it is enabled, and its actions.
	 */
	private class TriggerForm extends BeanForm<Trigger> {

		private TriggerActionSelector actions;

		@Override
		protected void buildFields() {
			// The threshold choice is built from the thresholds step's thresholds at the time the
			// form is built, so thresholds added there show up here.
			ThresholdUtils.createThresholdField(this, "thresholdIdentifier", thresholdStep.getThresholds());
			bindField("enabled", createCheckBox("Enabled"));
		}

		@Override
		protected void addExtraComponents(VerticalLayout layout) {
			actions = new TriggerActionSelector(getTargetLayout());
			layout.addComponent(actions);
		}

		@Override
		public void afterCommit() {
			// The actions live in the selector, not in bound fields, so they are saved here once
			// the bean fields are committed.
			actions.saveChanges();
		}
	}
}
