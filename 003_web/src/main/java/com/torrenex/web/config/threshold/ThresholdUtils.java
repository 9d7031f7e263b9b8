package com.torrenex.web.config.threshold;

import com.torrenex.agent.config.base.CheckedString;
import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.data.vmdata.TelemetryIdentifier;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.web.AppContext;
import com.torrenex.web.components.ActionButton;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.SelectionListener;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Field;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for the threshold form field and for the display text of thresholds.
 */
public class ThresholdUtils
{
	private ThresholdUtils()
	{
	}
	
	/**
	 * Creates a read-only threshold field that allows the user to choose a threshold from a list. 
	 */
	public static Field createThresholdField(final AbstractForm form, final String thresholdField, Collection<Threshold> thresholdCollection)
	{
		final Collection<Threshold> thresholds = thresholdCollection;
		final String fieldName = thresholdField;
		
		TextField threshold = AbstractForm.createTextField("Threshold", "Please choose a threshold");
		// The read-only field never holds typed text. The converter remembers the last identifier
		// it displayed and hands exactly that back as the model value.
		threshold.setConverter(new Converter()
		{
			// This is the only source of the model value. toModel ignores the text it is given.
			private ThresholdIdentifier identifier;

			public ThresholdIdentifier toModel(String value, Class<? extends ThresholdIdentifier> targetType, Locale locale) throws com.vaadin.data.util.converter.Converter.ConversionException
			{
				return identifier;
			}

			public String toPresentation(ThresholdIdentifier value, Class<? extends String> targetType, Locale locale) throws com.vaadin.data.util.converter.Converter.ConversionException
			{
				identifier = value;
				if (identifier != null)
				{
					return formatIdentifier(identifier);
				}
				// A null identifier shows this placeholder, and toModel then returns null.
				return "[Please choose]";
			}

			@Override
			public Class<ThresholdIdentifier> getModelType()
			{
				return ThresholdIdentifier.class;
			}

			@Override
			public Class<String> getPresentationType()
			{
				return String.class;
			}
			
			// Raw-typed converter methods that delegate to the typed ones above
			public Object convertToPresentation(Object value, Class targetType, Locale locale) throws com.vaadin.data.util.converter.Converter.ConversionException
			{
				return toPresentation((ThresholdIdentifier) value, targetType, locale);
			}

			public Object convertToModel(Object value, Class targetType, Locale locale) throws com.vaadin.data.util.converter.Converter.ConversionException
			{
				return toModel((String) value, targetType, locale);
			}
		});

		// The chooser does not keep a reference to this field. It looks the field up on the form
		// by name when a selection arrives.
		form.addDependentComponent(threshold, new ActionButton("Choose", new Button.ClickListener()
		{
			@Override
			public void buttonClick(Button.ClickEvent event)
			{
				openChooser(thresholds, fieldName, form);
			}
		}));
		form.addReadOnlyField(threshold);
		form.bindField(thresholdField, threshold);
		return threshold;
	}

	private static void openChooser(Collection<Threshold> thresholds, final String thresholdField, final AbstractForm form)
	{
		// With an empty collection the user gets a warning instead of an empty dialog.
		if (thresholds.size() == 0)
		{
			Notification.show("No thresholds have been defined.", "You can define thresholds on the \"Thresholds\" step of the group configuration.", Notification.Type.WARNING_MESSAGE);
		}
		else
		{
			new ThresholdChooser(thresholds, new SelectionListener()
			{
				@Override
				public void onSelectionChanged(List<HierarchyNode> selected)
				{
					// An empty selection is ignored. Only the first node counts, because the
					// chooser is single-select.
					if (selected.size() > 0)
					{
						ThresholdIdentifier identifier = (ThresholdIdentifier) selected.get(0).getMemento();
						AbstractField thresholdField2 = (AbstractField) form.getField(thresholdField);
						// Vaadin rejects value changes on a read-only field, so read-only is
						// lifted just for the write. setConvertedValue goes through
						// toPresentation, which also updates the remembered identifier.
						thresholdField2.setReadOnly(false);
						thresholdField2.setConvertedValue(identifier);
						thresholdField2.setReadOnly(true);
					}
				}
			}).showDialog();
		}
	}
	
	/**
	 * Formats a threshold identifier as a string so that the user can see what threshold is selected.
	 */
	public static String formatIdentifier(ThresholdIdentifier identifier)
	{
		return formatName(identifier.getTelemetryIdentifier(), identifier.getCustomName());
	}

	/**
	 * Formats a threshold as a string so that the user can see what threshold is defined in the tree.
	 */
	public static String formatThreshold(Threshold threshold)
	{
		return formatTelemetry(threshold.getTelemetryIdentifier(), threshold.getCustomName());
	}
	
	/**
	 * Determines the text to display for a threshold or threshold identifier. 
	 */
	public static String formatTelemetry(TelemetryIdentifier identifier, CheckedString customName)
	{
		// customName must not be null, because its used value is read unconditionally.
		return formatName(identifier, customName.getUsedValue());
	}
	
	/**
	 * Determines the text to display for a threshold or threshold identifier. 
	 */
	public static String formatName(TelemetryIdentifier identifier, String customName)
	{
		// A non-empty custom name wins. Otherwise the registered telemetry type name is used, and
		// "<unknown>" if no type is registered.
		if (customName == null || customName.isEmpty())
		{
			TelemetryType type = findTelemetryType(identifier);
			if (type != null)
			{
				return type.getName();
			}
			else
			{
				return "<unknown>";
			}
		}
		else
		{
			return customName;
		}
	}

	/**
	 * Looks up the telemetry type for an identifier.
	 * Returns null if the identifier is null or no telemetry type is registered for it. 
	 */
	public static TelemetryType findTelemetryType(TelemetryIdentifier identifier)
	{
		if (identifier == null)
		{
			return null;
		}
		// The telemetry type registry is keyed by the identifier's combined id.
		return AppContext.getInstance().getTelemetryTypes().get(identifier.getCombinedId());
	}
}
