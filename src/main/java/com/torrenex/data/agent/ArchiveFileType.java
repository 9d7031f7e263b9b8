package com.torrenex.data.agent;

public class ArchiveFileType implements java.io.Serializable {
}
