package com.torrenex.data.snapshot;

public class SnapshotAvailableState implements java.io.Serializable {
}
