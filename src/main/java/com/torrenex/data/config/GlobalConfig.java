package com.torrenex.data.config;

import java.io.Serializable;

/**
 * The server-wide settings.
 */
public class GlobalConfig implements Serializable {

	private boolean use2fa;

	public boolean isUse2fa() {
		return use2fa;
	}

	public void setUse2fa(boolean use2fa) {
		this.use2fa = use2fa;
	}
}
