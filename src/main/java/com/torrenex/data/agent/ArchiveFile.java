package com.torrenex.data.agent;

public class ArchiveFile implements java.io.Serializable {
}
