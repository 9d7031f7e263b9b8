package com.torrenex.data.snapshot;

public class Snapshot implements java.io.Serializable {
}
