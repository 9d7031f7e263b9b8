/*
 * Maps each trigger action type to the editor class, icon and help text the web UI uses when
 * actions are added to a trigger. TriggerActionSelector lists the constants through values(), so
 * menu order follows declaration order. It turns a stored action back into its kind with
 * forActionType, which scans the constants one by one. Each constant builds its IconResource once,
 * when the enum is initialised.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.ActionType;
import com.torrenex.data.config.triggers.actions.TriggerAction;
import com.torrenex.web.guice.IconResource;
import com.torrenex.web.crud.Titled;
import com.torrenex.web.ui.crud.steps.Step;

import java.util.List;

public enum ActionKind implements Titled {

    DASHBOARD_ALERT(ActionType.DASHBOARD_ALERT, DashboardAlertEditor.class, "action_alert_16.png",
            "Add a dashboard alert. The alert will be shown in the time line of the dashboard, and you can click on it to see details."),

    EMAIL(ActionType.EMAIL, EmailActionEditor.class, "action_email_16.png",
            "Send an email with a specified subject and body."),

    INBOX(ActionType.INBOX, InboxActionEditor.class, "action_inbox_16.png",
            "Add a text entry to the inbox."),

    LOG(ActionType.LOG, LogActionEditor.class, "action_log_16.png",
            "Write an entry to the torrenex log file."),

    /**
     * This constant pairs with ActionType.RECORD_DATA, so forActionType(RECORD_DATA) returns
     * RECORD_JPS even though the two names differ.
     */
    RECORD_JPS(ActionType.RECORD_DATA, RecordJpsActionEditor.class, "action_record_cpu_16.png",
            "Record CPU data in profiling mode (JVMTI enabled) for a specified amount of time in the last VM that caused trigger to fire and add a JProfiler snapshot to the snapshots view."),

    HEAP_DUMP(ActionType.HEAP_DUMP, HeapDumpActionEditor.class, "action_heap_dump_16.png",
            "Take a memory dump in HPZ format in the last VM that caused trigger to fire and add it to the snapshots view."),

    THREAD_DUMP(ActionType.THREAD_DUMP, ThreadDumpActionEditor.class, "action_thread_dump_16.png",
            "Take a thread dump in the last VM that caused trigger to fire and add it to the snapshots view."),

    ;

    /**
     * Returns the first constant whose action type matches by identity. If no constant lists the
     * type, it throws a RuntimeException carrying the type's text. A null type also finds no match
     * and then fails at type.toString() with a NullPointerException.
     */
    public static ActionKind forActionType(ActionType type) {
        for (ActionKind kind : values()) {
            if (kind.getActionType() == type) {
                return kind;
            }
        }
        throw new RuntimeException(type.toString());
    }

    private ActionType actionType;
    private Class<? extends TriggerActionEditor<?>> editorClass;
    private IconResource icon;
    private String description;

    ActionKind(ActionType actionType, Class<? extends TriggerActionEditor<?>> editor, String iconName, String description) {
        this.actionType = actionType;
        this.editorClass = editor;
        this.description = description;
        // Icon names are resolved under the "icons/" prefix, so "action_log_16.png" becomes
        // "icons/action_log_16.png".
        this.icon = new IconResource("icons/" + iconName);
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * Delegates to the ActionType, so the concrete action class is chosen there rather than here.
     */
    public TriggerAction createAction() {
        return actionType.createAction();
    }

    /**
     * The short action type text serves as the add-menu label; getTitle returns the long
     * description instead.
     */
    @Override
    public String toString() {
        return actionType.toString();
    }

    /**
     * Returns null for every kind.
     */
    public List<Step<TriggerAction>> getFilters() {
        return null;
    }

    /**
     * Builds a new editor on each call by reflectively invoking the no-argument constructor, and
     * wraps any instantiation failure in an unchecked RuntimeException. Every declared constant
     * supplies a class, so the null branch is not taken for them.
     */
    public TriggerActionEditor<?> createEditor() {
        if (editorClass == null) {
            return null;
        }
        try {
            return editorClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public IconResource getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        return description;
    }

}
