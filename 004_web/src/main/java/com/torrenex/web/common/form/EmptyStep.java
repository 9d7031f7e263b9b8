/*
 * A Step whose save and reset both do nothing.
 */
package com.torrenex.web.common.form;

public class EmptyStep implements Step {
    @Override
    public void onSave() {

    }

    @Override
    public void onReset() {

    }
}
