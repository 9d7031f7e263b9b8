/*
 * Supplies the title shown in create and edit form messages.
 */
package com.torrenex.web.crud;

public interface Titled {
    String getTitle();
}
