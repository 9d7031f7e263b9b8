/*
 * A form that asks which port the profiling agent should listen on after a VM is detached. An
 * option group chooses between automatic and manual mode. The port field is bound to an item
 * property and is enabled only in manual mode. getFormContainer turns the current choice into a
 * port number, returning 0 for automatic mode.
 */
package com.torrenex.web.views.record;

import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.common.form.Step;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;

import java.io.Serializable;
import java.util.Arrays;

public class DetachForJProfilerForm extends AbstractForm<Step>
{
    private static final String PORT_PROPERTY = "port";

    private OptionGroup modeSelector;

    private ObjectProperty<Integer> portProperty;
    
    public DetachForJProfilerForm()
    {
        // The model is an empty step. The form's only value lives in the item built by createItem.
        setModel(new EmptyStep());
    }
    
    @Override
    protected Item createItem()
    {
        PropertysetItem item = new PropertysetItem();
        // This default appears in the bound port field and is returned in manual mode if the user
        // leaves it unchanged.
        portProperty = new ObjectProperty<Integer>(8849);
        item.addItemProperty(PORT_PROPERTY, portProperty);
        
        return item;
    }

    @Override
    protected void addFields()
    {
        modeSelector = new OptionGroup(null, Arrays.asList(PortMode.values()));
        // The form starts in automatic mode. Because the selector is immediate, each change
        // reaches the server at once, so the port field can be toggled straight away.
        modeSelector.setValue(PortMode.AUTO);
        modeSelector.setImmediate(true);
        // The intersection cast makes the lambda Serializable, which Vaadin expects of listeners
        // kept in the session.
        modeSelector.addValueChangeListener((Property.ValueChangeListener & Serializable) e -> updatePortField());
        
        closeFormSection();
        
        addFormComponent(new LayoutStyler());
        addFormComponent(new Label("The profiling agent will listen on a specific port that you have to specify in the JProfiler GUI."));
        
        openFormSection();
        
        addFormComponent((Component)modeSelector);
        openRow("");
        // Adds a left margin only, which indents the port row under the mode choice.
        getCurrentContainer().setMargin(new MarginInfo(false, false, false, true));
        bindField(PORT_PROPERTY, createPortField(null));
        closeRow();
        
        addSeparator();
        
        // This initial call sets the field's enabled state for the AUTO default. The earlier
        // setValue ran before the listener was added, so no change event fired for it.
        updatePortField();
    }

    private void updatePortField()
    {
        getField(PORT_PROPERTY).setEnabled(getMode() == PortMode.MANUAL);
    }

    private PortMode getMode()
    {
        return (PortMode)modeSelector.getValue();
    }
    
    public int getFormContainer()
    {
        PortMode mode = getMode();
        switch (mode)
        {
        case MANUAL:
            // In manual mode the result is the number entered in the port field.
            return ((IntegerField)getField(PORT_PROPERTY)).getNumberValue();
        case AUTO:
            // 0 lets the agent choose the port
            return 0;
        default:
            // Neither current mode reaches this branch. A new constant without a case here fails
            // with its name.
            throw new RuntimeException(mode.name());
        }
    }

    static enum PortMode
    {
        AUTO ("Automatic assignment. You will get an inbox message with the port number"),
        MANUAL("Manually enter a port number");
        
        private String description;

        private PortMode(String description)
        {
            this.description = description;
        }
        
        @Override
        public String toString()
        {
            return description;
        }
    }
}
