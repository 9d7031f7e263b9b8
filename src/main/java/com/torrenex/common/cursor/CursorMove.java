package com.torrenex.common.cursor;

import java.io.Serializable;

/**
 * A request to move a sample cursor.
 */
public interface CursorMove extends Serializable {
}
