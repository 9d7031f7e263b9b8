package com.torrenex.data.file;

public class SnapshotFileType implements java.io.Serializable {
}
