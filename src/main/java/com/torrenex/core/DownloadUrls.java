package com.torrenex.core;

public class DownloadUrls implements java.io.Serializable {
}
