package com.torrenex.web.application.installer;

import com.torrenex.data.config.SmtpConfig;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.config.admin.global.SmtpConfigForm;

/**
 * The installer step asking for the SMTP server.
 *
 */
public class SmtpStep extends SmtpConfigForm {

    public SmtpStep(SmtpConfig config) {
        // The given config is the one InstallerWizard sends to the server when the SMTP step is
        // checked.
        super(config, new EmptyStep());
    }
}
