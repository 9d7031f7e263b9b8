/*
 * Editor context that also carries a title string, set once in the constructor and returned as
 * given.
 */
package com.torrenex.web.ui.crud.steps;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.forms.EditorContext;
import com.torrenex.web.forms.FormMessage;

public class TitledStep<T extends Bean> extends EditorContext<T> {

    /**
     * Not passed to the superclass, so only getTitle exposes it.
     */
    private String title;

    public TitledStep(T value, CrudView<T> callback, FormMessage state, String title) {
        super(value, callback, state);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
