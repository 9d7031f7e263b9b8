/*
 * Connects the trigger action table to saved action sets. It supplies the set type, the
 * user-facing texts and the loading of ActionSet objects from the application config. Listing,
 * adding and saving sets is inherited from SetManager, whose add and save actions
 * TriggerActionSelector places on its toolbar.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.data.config.sets.ActionSet;
import com.torrenex.data.config.triggers.actions.TriggerAction;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.sets.SetManager;

import java.rmi.RemoteException;
import java.util.Collection;

public class ActionSetSelector extends SetManager {

    public ActionSetSelector(CrudView crudView) {
        super(crudView);
    }

    /**
     * createSet routes through this protected factory, so a subclass can change the concrete set
     * built from a name and a collection of actions.
     */
    protected ActionSet createActionSet(String name, Collection<TriggerAction> beans) {
        return new ActionSet(name, beans);
    }

    @Override
    public String getId() {
        return "The actions in the selected set will be added to the trigger.";
    }

    @Override
    public String getDescription() {
        return "You can add saved action sets to other triggers.";
    }

    @Override
    public String getEntityName(boolean plural) {
        return plural ? "action sets" : "action set";
    }

    /**
     * Reads the sets from the application's current config on every call; a RemoteException from
     * the lookup propagates to the caller.
     */
    @Override
    public Collection<? extends ActionSet> loadSets() throws RemoteException {
        return getApp().getConfig().getActionSets();
    }

    @Override
    public Class<ActionSet> getType() {
        return ActionSet.class;
    }

    /**
     * The raw Collection from the superclass signature is passed on unchecked as a collection of
     * trigger actions.
     */
    @Override
    protected AbstractSet createSet(String name, Collection beans) {
        return createActionSet(name, beans);
    }

}
