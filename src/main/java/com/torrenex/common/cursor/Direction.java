package com.torrenex.common.cursor;

public class Direction implements java.io.Serializable {
}
