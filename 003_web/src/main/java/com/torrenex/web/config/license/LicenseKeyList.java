/*
 * Table of license keys loaded from the service, with a header label showing the total licensed VM
 * count and a footer note on VMs beyond the licensed count. Rows are added through LicenseKeyForm,
 * and saveKey splits an entry holding several keys into one bean each. saveItems sends the change
 * set to the service and then fires LICENSES_UPDATED. The VM count label is created in
 * configureColumns and recomputed from the current rows by updateTotalLabel after each refresh;
 * the Bean-typed overrides at the end cast to LicenseKey and delegate to the typed methods.
 */
package com.torrenex.web.config.license;

import com.common.util.ui.Refreshable;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.core.license.LicenseKeys;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.web.AppContext;
import com.torrenex.web.application.events.AppEvent;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.beantable.AdaptedBeanTable;
import com.torrenex.web.beantable.BeanHtmlTable;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormMessage;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class LicenseKeyList extends AdaptedBeanTable
{

    public static final String LICENSE_SELECTOR_ID = "licenseSelector";
    public static final String VM_COUNT_LABEL_ID = "vmCountLabel";
    /**
     * Style put on the VM count cell of expired keys.
     */
    private static final String ERROR_STYLE2 = "error";

    /**
     * Created in configureColumns; updateTotalLabel and addHeaderComponents use it, so they need
     * that method to have run first.
     */
    private Label vmCountLabel;

    public LicenseKeyList(Refreshable session)
    {
        setupTable();
        setSession(session);
    }

    @Override
    public String getSectionId()
    {
        return "users";
    }

    @Override
    protected String getSortProperty()
    {
        return "dateAdded";
    }

    @Override
    public Class<LicenseKey> getBeanClass()
    {
        return LicenseKey.class;
    }

    @Override
    public String getSelectorId()
    {
        return LICENSE_SELECTOR_ID;
    }

    @Override
    protected Collection<? extends LicenseKey> loadItems() throws RemoteException
    {
        return getApplication().getService().getLicenseKeys();
    }

    @Override
    protected void saveItems(List items) throws RemoteException
    {
        AppContext context = getApplication();
        // The items argument is not sent. The service receives the change set built by the base
        // table, and LICENSES_UPDATED is then fired through the application context.
        context.getService().saveLicenseKeys(buildChangeSet());
        context.fireEvent(new AppEvent(this, AppEventType.LICENSES_UPDATED));
    }

    @Override
    public String getEntityName(boolean plural)
    {
        return plural ? "license keys" : "license key";
    }

    protected void configureColumns(BeanHtmlTable<LicenseKey> table)
    {
        super.configureColumns(table);
        table.setColumnHeader("dateAdded", "Date Added");
        table.setColumnHeader("keyText", "Key");
        table.setColumnHeader(LicenseKey.PROPERTY_LICENSE_TYPE, "License Type");
        table.setColumnHeader(LicenseKey.PROPERTY_VM_COUNT, "VM count");
        table.setColumnWidth("dateAdded", 100);
        table.setColumnWidth(LicenseKey.PROPERTY_LICENSE_TYPE, 250);
        table.setColumnWidth(LicenseKey.PROPERTY_VM_COUNT, 80);
        table.setVisibleColumns(new Object[] { "dateAdded", "keyText",
                LicenseKey.PROPERTY_LICENSE_TYPE, LicenseKey.PROPERTY_VM_COUNT });
        // HTML content mode is needed because updateTotalLabel wraps the summary in bold tags. The
        // label is filled right away so the header shows a total from the start.
        vmCountLabel = new Label("", ContentMode.HTML);
        vmCountLabel.setId(VM_COUNT_LABEL_ID);
        updateTotalLabel();
    }

    public String getCellValue(LicenseKey item, String propertyId, Property property)
    {
        if ("dateAdded".equals(propertyId))
        {
            Date date = (Date)property.getValue();
            return formatTime(date);
        }
        // Expired keys show "[expired]" instead of their VM count, and getCellStyleName gives the
        // same cell the error style.
        if (LicenseKey.PROPERTY_VM_COUNT.equals(propertyId) && item.isExpired())
            return "[expired]";
        return super.getCellValue(item, propertyId, property);
    }

    protected String getCellStyleName(LicenseKey item, String propertyId)
    {
        if (LicenseKey.PROPERTY_VM_COUNT.equals(propertyId) && item.isExpired())
            return ERROR_STYLE2;
        return super.getCellStyleName(item, propertyId);
    }

    protected LicenseKey newItem()
    {
        return new LicenseKey();
    }

    @Override
    public BeanForm<LicenseKey> createRowSource()
    {
        return new LicenseKeyForm(this);
    }

    public void saveKey(LicenseKey item, CrudView.Mode mode) throws Validator.InvalidValueException
    {
        // the entered text may hold several keys: the first one is stored in the edited item, the others are added
        List<String> keyTexts;
        try
        {
            // Parse gets the key texts already in the table along with the entered text. If it
            // throws IllegalArgumentException, nothing has been saved yet and the catch only
            // prints the stack trace.
            keyTexts = LicenseKeys.parse(item.getKeyText(), getKeyTexts());
            // A single key is stored trimmed; with several, the trimmed text is replaced by the
            // first parsed key. For example, three parsed texts give n = 3: the item keeps the
            // first, and the loop saves the second and third as new LicenseKey beans.
            item.setKeyText(item.getKeyText().trim());
            int n = keyTexts.size();
            if (n > 1)
                item.setKeyText(keyTexts.get(0));
            // super is required here because this class's saveBean(Bean, Mode) calls back into
            // saveKey, so calling it would recurse without end.
            super.saveBean(item, mode);
            for (int i = 1; i < n; ++i)
            {
                LicenseKey licenseKey = new LicenseKey();
                licenseKey.setKeyText(keyTexts.get(i));
                // Extra keys go through the one-argument saveBean, without the edit mode.
                saveBean(licenseKey);
            }
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected FormMessage createColumnInfo()
    {
        // Info message for CREATE mode telling the user how to separate several keys.
        return new FormMessage(CrudView.Mode.CREATE, "Add License Keys", "Please enter one or more license keys.",
                "License keys should be entered on separate lines (press SHIFT-RETURN to start a new line) or separated by spaces.");
    }

    @Override
    protected boolean isSearchable()
    {
        return false;
    }

    @Override
    protected void addHeaderComponents(VerticalLayout layout)
    {
        super.addHeaderComponents(layout);
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setSpacing(true);
        horizontalLayout.addComponent(new Label("Total number of licensed VMs:"));
        horizontalLayout.addComponent(vmCountLabel);
        layout.addComponent(horizontalLayout);
    }

    @Override
    protected void addFooterComponents(VerticalLayout layout)
    {
        super.addFooterComponents(layout);
        layout.addComponent(new Label(
                "In the data views you will see the names of all connected VMs, regardless of how many licenses you have. For VMs beyond the maximum license count, no data will be recorded and displayed. As soon as you add more licenses, recording will start."));
    }

    @Override
    public void refresh()
    {
        // The total is recomputed after super.refresh so that it reflects the rows as they stand
        // afterwards.
        super.refresh();
        updateTotalLabel();
    }

    private void updateTotalLabel()
    {
        // Each row contributes its toStringForm, not its raw key text as in getKeyTexts.
        List<String> keyTexts = new ArrayList<>();
        for (LicenseKey key : (Collection<LicenseKey>)getItemIds2())
            keyTexts.add(key.toStringForm());
        LicenseKeys.LicenseKeySummary summary = LicenseKeys.summarize(keyTexts, true, null);
        StringBuilder builder = new StringBuilder();
        builder.append("<b>");
        builder.append(summary.getSummaryText());
        builder.append("</b>");
        // The note is added only when no permanent key exists but the summary counts additional
        // VMs: an additional count of 5 with no permanent key appends it, while a count of 0 does
        // not.
        if (!summary.hasPermanentKey() && summary.getAdditionalVmCount() > 0)
            builder.append(" (no permanent key was found, additional VM keys are not activated)");
        vmCountLabel.setValue(builder.toString());
    }

    /**
     * Returns the list of current key texts.
     */
    public List<String> getKeyTexts()
    {
        // Used by the add form's validator and by saveKey as the existing texts passed to
        // LicenseKeys.parse.
        List<String> keyTexts = Lists.newArrayList();
        for (LicenseKey item : (Collection<LicenseKey>)getItemIds2())
            keyTexts.add(item.getKeyText());
        return keyTexts;
    }

    @Override
    protected boolean isAutoLoad()
    {
        return false;
    }

    @Override
    protected Bean getCurrentBean()
    {
        // Returns a fresh, empty LicenseKey rather than a selected row.
        return newItem();
    }

    @Override
    protected void configureTable2(Table table)
    {
        // configureTable2 and setupComponent both route to configureColumns, so either path builds
        // the columns and the VM count label.
        configureColumns((BeanHtmlTable<LicenseKey>)table);
    }

    @Override
    public String getCellValue(Bean item, String propertyId, Property property)
    {
        return getCellValue((LicenseKey)item, propertyId, property);
    }

    @Override
    protected String getCellStyleName(Bean bean, String propertyId)
    {
        return getCellStyleName((LicenseKey)bean, propertyId);
    }

    @Override
    public void saveBean(Bean itemx, CrudView.Mode mode) throws Validator.InvalidValueException
    {
        // Saves through this two-argument saveBean are routed to saveKey, where multi-key entries
        // are split.
        saveKey((LicenseKey)itemx, mode);
    }

    @Override
    protected void setupComponent(Component component)
    {
        configureColumns((BeanHtmlTable<LicenseKey>)component);
    }
}
