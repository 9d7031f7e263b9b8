/*
 * Reuses the SMTP settings form as a setup step, editing the given SmtpConfig with a listener that
 * does nothing.
 */
package com.torrenex.web.application.installer;

import com.torrenex.data.config.SmtpConfig;
import com.torrenex.web.config.update.SmtpConfigForm;
import com.torrenex.web.form.NoOpFormListener;

public class SmtpConfigStep extends SmtpConfigForm {

	public SmtpConfigStep(SmtpConfig smtpConfig) {
		super(smtpConfig, new NoOpFormListener());
	}
}
