package com.torrenex.data.config.triggers.actions;

import java.util.function.Supplier;

/**
 * The kinds of trigger actions. toString gives the caption.
 */
public enum ActionType {
	DASHBOARD_ALERT("Dashboard alert", DashboardAlertAction::new),
	EMAIL("Send email", EmailAction::new),
	INBOX("Inbox entry", InboxAction::new),
	LOG("Log entry", LogAction::new),
	RECORD_DATA("Record data", RecordJpsAction::new),
	HEAP_DUMP("Heap dump", HeapDumpAction::new),
	THREAD_DUMP("Thread dump", ThreadDumpAction::new);

	private final String caption;
	private final Supplier<TriggerAction> factory;

	ActionType(String caption, Supplier<TriggerAction> factory) {
		this.caption = caption;
		this.factory = factory;
	}

	/**
	 * A new action of this type with its default settings.
	 */
	public TriggerAction createAction() {
		return factory.get();
	}

	@Override
	public String toString() {
		return caption;
	}
}
