package com.torrenex.common.util;

public class PathUtil implements java.io.Serializable {
}
