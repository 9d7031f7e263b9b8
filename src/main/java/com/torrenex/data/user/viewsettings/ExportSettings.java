package com.torrenex.data.user.viewsettings;

import java.io.Serializable;

public class ExportSettings implements Serializable {
}
