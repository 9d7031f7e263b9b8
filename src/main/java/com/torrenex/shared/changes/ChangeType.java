package com.torrenex.shared.changes;

public class ChangeType implements java.io.Serializable {
}
