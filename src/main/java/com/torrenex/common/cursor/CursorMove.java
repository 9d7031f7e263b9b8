package com.torrenex.common.cursor;

public class CursorMove implements java.io.Serializable {
}
