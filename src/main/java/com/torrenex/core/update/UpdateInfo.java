package com.torrenex.core.update;

public class UpdateInfo extends VersionInfo {
}
