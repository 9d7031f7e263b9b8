package com.torrenex.base.util;

public class PathUtils implements java.io.Serializable {
}
