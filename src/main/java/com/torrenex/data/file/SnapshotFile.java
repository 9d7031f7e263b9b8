package com.torrenex.data.file;

public class SnapshotFile implements java.io.Serializable {
}
