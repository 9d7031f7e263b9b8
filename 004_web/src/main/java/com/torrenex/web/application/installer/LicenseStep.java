package com.torrenex.web.application.installer;

import com.ejt.framework.license.AutoEvaluation;
import com.ejt.framework.util.ExceptionUtil;
import com.torrenex.core.DownloadUrls;
import com.torrenex.core.license.LicenseKeyDecoder;
import com.torrenex.web.application.progress.BackgroundTask;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.wizard.StepWizard;
import com.torrenex.web.config.admin.license.LicenseKeyFields;
import com.vaadin.data.Property;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.VerticalLayout;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.EnumMap;

/**
 * The first step of the installer, asking for the license.
 *
 */
public class LicenseStep extends BeanFormStep {

    private static final String PRODUCT_NAME = "torrenex";

    private boolean evalAllowed;

    /**
     * One fetched key per type, so switching between EVAL and DEVELOPMENT does not contact the
     * server again for a type already fetched.
     */
    private EnumMap<LicenseType2, String> licenseKeys = new EnumMap<LicenseType2, String>(LicenseType2.class);

    public LicenseStep(InstallerData data) {
        super (data);
    }

    @Override
    protected void buildLayout() {
        // Evaluated each time the layout is built. The same value 3 is passed to every
        // AutoEvaluation call and sent as "series" in the request.
        evalAllowed = AutoEvaluation.isAvailable(PRODUCT_NAME, 3);
        super.buildLayout();
    }

    @Override
    protected boolean hasFormMargin() {
        return false;
    }

    @Override
    protected void addFields() {
        bindField("licenseEntryType", getFormContainer());
        restartFormSection();
        // The key field starts disabled and optional because no entry type is chosen yet; the
        // option group listener switches both.
        getCurrentContainer().addStyleName("collapse-spacing");
        Field<String> keyField = LicenseKeyFields.createKeyField();
        // The option group above already labels this field.
        keyField.setCaption(null);
        keyField.setRequired(false);
        bindField("keyText", keyField);
        setFieldEnabled(false, "keyText");
    }

    /**
     * Creates the option group for choosing how the license is entered. The key field is only enabled and required
     * when the keys are entered manually.
     */
    private Field<?> getFormContainer() {
        OptionGroup group = new OptionGroup(null, Arrays.asList(LicenseType2.values())) {
            public String getItemCaption(Object itemId) {
                LicenseType2 type = (LicenseType2)itemId;
                if (type != null) {
                    return type.toString() + "<div class=\"small-text\">" + type.getDescription() + "</div>";
                }
                return null;
            }
        };
        // Item captions contain a div for the description, which renders only with HTML content
        // allowed.
        group.setHtmlContentAllowed(true);
        // The intersection cast makes the lambda Serializable, as Vaadin keeps listeners in the
        // serialized session.
        group.addValueChangeListener((Property.ValueChangeListener &
                Serializable)e -> {
            boolean enterKey = group.getValue() == LicenseType2.ENTER;
            setFieldEnabled(enterKey, "keyText");
            Field<?> field = getField("keyText");
            if (field != null) {
                field.setRequired(enterKey);
                // Clears any message left from validating under the previous entry type.
                showMessage("");
            }
        });
        return (Field<?>)group;
    }

    @Override
    protected void layoutFooter(VerticalLayout footerLayout) {
        super.layoutFooter(footerLayout);
        footerLayout.addComponent(new Label("You can add or remove license keys later on."));
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean validateAll() {
        LicenseType2 value = ((Field<LicenseType2>)getField("licenseEntryType")).getValue();
        // ENTER has no code and needs no server, so only the regular field validation applies.
        if (value.hasCode()) {
            if (!ensureLicenseKey(value)) {
                return false;
            }
        }
        return super.validateAll();
    }

    /**
     * Ensures that the given license type is available. This may contact the server.
     */
    private boolean ensureLicenseKey(LicenseType2 type) {
        // use cached key
        if (useCachedKey(type)) {
            return true;
        }

        // otherwise, we would connect to the license server
        if (!evalAllowed && type != LicenseType2.DEVELOPMENT) {
            showKeyError((Throwable)null);
            return false;
        }

        // fetch the key in the background
        BackgroundTask.runInBackground(
                "Fetching license keys ...",
                () -> requestLicenseKey(type),
                key -> applyLicenseKey(key, type),
                this::showKeyError);
        // Returns false so the step does not advance yet. applyLicenseKey caches the key and calls
        // next, and the repeated validation then succeeds through useCachedKey.
        return false;
    }

    /**
     * Requests a license key from the server.
     */
    private String requestLicenseKey(LicenseType2 type) throws IOException {
        // Set before the request; this is a JVM-wide system property and stays set afterwards.
        System.setProperty("install4j.disableProxyConfig", "true");
        return AutoEvaluation.requestKey(PRODUCT_NAME, (map) -> {
            map.put("series", String.valueOf(3));
            map.put("type", type.getCode());
        }, 3);
    }

    /**
     * Checks the fetched license key, caches it and moves the wizard to the next step.
     */
    private void applyLicenseKey(String key, LicenseType2 type) {
        // An empty or null key, or the system property ejt.autoEvalFail set to "true", is treated
        // as a failed fetch.
        if (key == null || key.equals("") || Boolean.getBoolean("ejt.autoEvalFail")) {
            showKeyError((Throwable)null);
            return;
        }

        // Marked as used as soon as a non-empty key arrives, before decoding below checks it.
        AutoEvaluation.markUsed(PRODUCT_NAME, 3);

        // check the obtained key
        try {
            LicenseKeyDecoder.decode(key, null);
        } catch (IllegalArgumentException e) {
            showKeyError(e);
            return;
        }
        // The key reaches InstallerData only through useCachedKey when validation runs again.
        licenseKeys.put(type, key); // remember the key for later use
        StepWizard wizard = Dialogs.findAncestor(this, StepWizard.class);
        if (wizard != null) {
            wizard.next();
        }
    }

    /**
     * Checks the internal license key cache if the given type has already been found out. If this is the case, the cached
     * key will be used.
     * @return <code>true</code> if a key of the given type has been found in the cache.
     */
    private boolean useCachedKey(LicenseType2 type) {
        String key = licenseKeys.get(type);
        if (key != null) {
            getData().setAutoKeyText(key);
            return true;
        }
        return false;
    }

    /**
     * Shows an error message.
     * @param e The exception that occurred while looking for the key. <code>null</code> if no exception occurred.
     */
    private void showKeyError(Throwable e) {
        // Without an exception the dialog gets no details text.
        String message = e != null ? ExceptionUtil.getDetails(e) : null;
        Dialogs.showDetailsDialog(
                "Evaluation",
                "The automatic evaluation key could not be acquired. Please visit the web page" +
                "<br/><br/><a target=\"_blank\" href=\"" + DownloadUrls.EVALUATION_REQUEST_URL.toString() + "\">" + DownloadUrls.EVALUATION_REQUEST_URL.toString() +
                "</a><br/><br/>An evaluation key will then be sent by email and you can paste it in this step.",
                message, "OK", null);
    }
}
