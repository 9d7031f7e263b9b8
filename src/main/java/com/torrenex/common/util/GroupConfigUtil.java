package com.torrenex.common.util;

public class GroupConfigUtil implements java.io.Serializable {
}
