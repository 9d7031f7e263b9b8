package com.torrenex.data.snapshot;

public class SnapshotType implements java.io.Serializable {
}
