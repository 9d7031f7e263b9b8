package com.torrenex.core.update;

public class AvailableUpdate extends VersionInfo {
}
