package com.torrenex.core.update;

import java.io.Serializable;

public class VersionInfo implements Serializable {
}
