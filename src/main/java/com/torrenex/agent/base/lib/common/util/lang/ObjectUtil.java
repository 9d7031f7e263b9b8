package com.torrenex.agent.base.lib.common.util.lang;

public class ObjectUtil implements java.io.Serializable {
}
