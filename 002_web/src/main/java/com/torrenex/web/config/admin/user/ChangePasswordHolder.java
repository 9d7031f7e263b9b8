/*
 * Adds password-change and two-factor enrolment fields to a user form and wires them so that
 * validating the form updates the user. The static helpers pick a two-factor mode from the global
 * setting and the user's flags. The constructor then adds only the fields that this mode and the
 * password flags call for. Password fields write nothing through the binder; validation listeners
 * hash the new password and store the encrypted TOTP secret instead. updateVisibility keeps field
 * states in step with the checkboxes.
 */
package com.torrenex.web.config.admin.user;

import com.google.zxing.WriterException;
import com.torrenex.common.util.PasswordUtil;
import com.torrenex.data.user.User;
import com.torrenex.security.totp.QrCodeGenerator;
import com.torrenex.security.totp.TotpKey;
import com.torrenex.security.totp.TotpVerifier;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.application.login.AuthLayoutForm;
import com.torrenex.web.common.form.BasicForm;
import com.torrenex.web.common.widgets.ImageStreamResource;
import com.vaadin.data.Converter;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Setter;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

import org.jetbrains.annotations.NotNull;

public class ChangePasswordHolder
{
    public static final String OLD_PASSWORD = "oldPassword";

    public static final String PASSWORD = "password";

    public static final String CONFIRM_PASSWORD = "confirmPassword";

    public static final String RESET_2FA = "reset2fa";

    public static final String USE_2FA = "use2Fa";

    public static final String CHANGE_PASSWORD_CHECKBOX = "changePasswordCheckbox";

    public static final String AUTH_CODE_FIELD = "authCodeTextField";

    /**
     * Binder accessors for the password fields: they read as empty and write nothing, so the
     * fields never show or overwrite the stored hash.
     */
    private static final ValueProvider<User,String> PASSWORD_PROVIDER = u -> "";

    private static final Setter<User,String> PASSWORD_SETTER = (u, v) -> {};

    private CheckBox resetCheckBox;

    private CheckBox use2faCheckBox;

    private VerticalLayout layout;

    private Image qrImage;

    private Label manualKeyLabel;

    private TextField authCodeField;

    private BasicForm<User,?> binder;

    private CheckBox changePasswordCheckBox;

    private PasswordField oldPasswordField;

    private PasswordField passwordField;

    private PasswordField confirmPasswordField;

    public static void show(boolean changePassword, boolean newPassword, boolean checkOldPassword, User user,
        BasicForm<User,?> binder, @NotNull Validator<String> passwordValidator)
    {
        TwoFactorMode mode = getTwoFactorMode(user);
        // The instance is not returned; it stays reachable only through the fields and listeners
        // it registers on the binder.
        new ChangePasswordHolder(changePassword, newPassword, checkOldPassword, mode, binder, passwordValidator);
    }

    @NotNull
    public static TwoFactorMode getTwoFactorMode(User user)
    {
        // With global 2FA on, the reset flag is checked first, so a user flagged for reset gets
        // MANDATORY_RESET even if exempt. Otherwise an exempt user gets OPTIONAL, a user not yet
        // using 2FA gets MANDATORY_RESET, and the rest get SHOW. With global 2FA off the result is
        // always HIDE.
        if (TorrenexApp.getInstance().getGlobalConfig().isUse2fa())
        {
            if (user.isReset2fa())
            {
                return TwoFactorMode.MANDATORY_RESET;
            }
            else if (user.isExemptFrom2fa())
            {
                return TwoFactorMode.OPTIONAL;
            }
            else if (user.isUse2fa() == false)
            {
                return TwoFactorMode.MANDATORY_RESET;
            }
            else
            {
                return TwoFactorMode.SHOW;
            }
        }
        else
        {
            return TwoFactorMode.HIDE;
        }
    }

    public ChangePasswordHolder(boolean changePassword, boolean newPassword, boolean checkOldPassword,
        TwoFactorMode twoFactorMode, BasicForm<User,?> binder, @NotNull Validator<String> passwordValidator)
    {
        this.binder = binder;

        if (changePassword)
        {
            // For an existing password, a checkbox gates the change; when there is no checkbox, as
            // for a new password, the change is always applied.
            if (newPassword == false)
            {
                changePasswordCheckBox = BasicForm.createCheckBox(CHANGE_PASSWORD_CHECKBOX, "Change password", e -> updateVisibility());
                binder.endSection(true);
                binder.addField(changePasswordCheckBox);
                binder.startSection();
            }

            passwordField = PasswordFieldFactory.createPasswordField(PASSWORD, passwordValidator);
            if (checkOldPassword)
            {
                oldPasswordField = PasswordFieldFactory.createOldPasswordField(OLD_PASSWORD);
                binder.bindField(oldPasswordField, PASSWORD_PROVIDER, PASSWORD_SETTER);
            }

            binder.bindField(passwordField, PASSWORD_PROVIDER, PASSWORD_SETTER);

            // On validation the new password is hashed into the user while the change is active;
            // an unticked checkbox leaves the existing hash alone.
            binder.addValidationListener(u -> {
                if (changePasswordCheckBox == null || changePasswordCheckBox.getValue())
                {
                    u.setPasswordHash(PasswordUtil.hashPassword(passwordField.getValue()));
                }
            });

            confirmPasswordField = PasswordFieldFactory.createConfirmField(CONFIRM_PASSWORD, passwordField);
            binder.bindField(confirmPasswordField, PASSWORD_PROVIDER, PASSWORD_SETTER);
        }

        if (twoFactorMode != TwoFactorMode.HIDE)
        {
            binder.endSection(true);
            if (changePassword && binder instanceof AuthLayoutForm)
            {
                TorrenexApp app = TorrenexApp.getInstance();
                if (app.getPage().getBrowserWindowWidth() > 800)
                {
                    AuthLayoutForm authLayoutForm = (AuthLayoutForm)binder;
                    authLayoutForm.createFormLayout();
                }
            }

            // Ticking Use 2FA also ticks Reset 2FA, so opting in always starts a fresh enrolment
            // that requires a code.
            if (twoFactorMode == TwoFactorMode.OPTIONAL)
            {
                use2faCheckBox = BasicForm.createCheckBox(USE_2FA, "Use 2FA", e -> {
                    if (use2faCheckBox.getValue())
                    {
                        resetCheckBox.setValue(true);
                    }

                    updateVisibility();
                });
                binder.bindField(use2faCheckBox, u -> u.isUse2fa(), (u, v) -> u.setUse2fa(v));
            }

            // MANDATORY_RESET gets no reset checkbox, and SHOW gets no Use 2FA checkbox; the null
            // checks below treat an absent checkbox as ticked.
            if (twoFactorMode != TwoFactorMode.MANDATORY_RESET)
            {
                resetCheckBox = BasicForm.createCheckBox(RESET_2FA, "Reset 2FA", e -> updateVisibility());
                binder.addField(resetCheckBox);
            }

            layout = new VerticalLayout();
            layout.setMargin(false);
            layout.setSpacing(false);

            qrImage = new Image();
            qrImage.addStyleName("form-image");
            layout.addComponent(qrImage);

            manualKeyLabel = new Label();
            layout.addComponent(new Label("Manual entry:"));
            layout.addComponent(manualKeyLabel);

            binder.configureLayout(layout);
            binder.startSection();

            authCodeField = new TextField("Authenticator code");
            authCodeField.setId(AUTH_CODE_FIELD);
            // One secret per holder, shared by the code validator, the QR code, the manual key and
            // the encrypted value stored on the user.
            final byte[] secret = TotpKey.generateSecret();
            // The code is checked only when 2FA is in use and being reset. For example, in SHOW
            // mode with Reset 2FA unticked, any input passes.
            binder.bindField(authCodeField, u -> "", (u, v) -> {}, Converter.identity(), (v, c) -> {
                if ((use2faCheckBox == null || use2faCheckBox.getValue())
                    && (resetCheckBox == null || resetCheckBox.getValue()))
                {
                    // isValidCode reads only the secret from this key, so the empty names have no
                    // effect.
                    return isValidCode(v, new TotpKey("", "", secret)) ? ValidationResult.ok()
                        : ValidationResult.error("Incorrect authenticator code");
                }
                return ValidationResult.ok();
            });

            // Runs when a user is loaded into the form: it fills the QR code and manual key for
            // that user's login name and registers the listener that stores the encrypted secret.
            binder.addItemListener(u -> {
                if (resetCheckBox != null
                    && u.getEncryptedTotpSecret().isEmpty())
                {
                    // Force resetting of secret. After persisting the user, the totpSecret will be set.

                    resetCheckBox.setValue(true);
                }

                String windowTitle = TorrenexApp.getInstance().getGlobalConfig().getWindowTitle().getOrDefault("torrenex");
                final TotpKey totp = new TotpKey(windowTitle, u.getLoginName(), secret);
                ImageStreamResource qrCodeIcon = buildQrImage(totp.getKeyUri());
                qrImage.setIcon(qrCodeIcon);
                manualKeyLabel.setValue(totp.getManualEntryKey());
                try
                {
                    // The secret is encrypted through the remote service in advance. If that
                    // fails, the exception goes to the app handler and no secret listener is
                    // added.
                    String encryptedTotpSecret = TorrenexApp.getInstance().getService().encryptSecret(totp.getSecret());
                    binder.addValidationListener(u2 -> {
                        if ((use2faCheckBox == null || use2faCheckBox.getValue())
                            && (resetCheckBox == null || resetCheckBox.getValue()))
                        {
                            u2.setEncryptedTotpSecret(encryptedTotpSecret);
                        }
                    });
                }
                catch (RemoteException e)
                {
                    TorrenexApp.handleException(e);
                }
            });
        }

        updateVisibility();
    }

    private static boolean isValidCode(String code, TotpKey totp)
    {
        // In test mode, a fixed code is accepted instead of the time-based check.
        if (TorrenexApp.getInstance().isTestMode())
        {
            return code.equals("123");
        }
        return TotpVerifier.verify(totp.getSecret(), code);
    }

    private ImageStreamResource buildQrImage(String encodedValue)
    {
        try
        {
            return new ImageStreamResource(QrCodeGenerator.createImage(encodedValue), encodedValue);
        }
        catch (WriterException e)
        {
            // A QR encoding failure is rethrown unchecked, so it propagates out of the item
            // listener.
            throw new RuntimeException(e);
        }
    }

    public void setEditable(boolean editable)
    {
        if (changePasswordCheckBox != null)
        {
            binder.setFieldVisible(changePasswordCheckBox, editable);
        }
        if (oldPasswordField != null)
        {
            binder.setFieldVisible(oldPasswordField, editable);
        }
        binder.setFieldVisible(passwordField, editable);
        binder.setFieldVisible(confirmPasswordField, editable);
    }

    /**
     * True when there is no change-password checkbox or when it is ticked; this is the same
     * condition the hashing listener uses.
     */
    public boolean isChangingPassword()
    {
        return changePasswordCheckBox == null || changePasswordCheckBox.getValue();
    }

    public void updateVisibility()
    {
        if (changePasswordCheckBox != null)
        {
            Boolean enabled = changePasswordCheckBox.getValue();
            binder.setFieldEnabled(oldPasswordField, enabled);
            binder.setFieldEnabled(passwordField, enabled);
            binder.setFieldEnabled(confirmPasswordField, enabled);
        }

        if (resetCheckBox != null && use2faCheckBox != null)
        {
            resetCheckBox.setVisible(use2faCheckBox.getValue());
        }
        if (layout != null)
        {
            // The QR block and code field follow the same condition as the code validator, so a
            // code is asked for only when it will be checked.
            layout.setVisible((use2faCheckBox == null || use2faCheckBox.getValue())
                && (resetCheckBox == null || resetCheckBox.getValue()));
            authCodeField.setVisible(layout.isVisible());
        }
    }

    /**
     * HIDE adds no 2FA fields. MANDATORY_RESET always requires enrolment with a code. SHOW offers
     * an optional reset. OPTIONAL also lets the user switch 2FA on or off.
     */
    public enum TwoFactorMode
    {
        MANDATORY_RESET,
        SHOW,
        HIDE,
        OPTIONAL,
    }
}
