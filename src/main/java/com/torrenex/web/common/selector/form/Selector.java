package com.torrenex.web.common.selector.form;

/**
 * The form of a wizard page (base.Selector) under the name that the group settings use.
 */
public abstract class Selector<T> extends com.torrenex.web.common.selector.base.Selector<T> {
}
