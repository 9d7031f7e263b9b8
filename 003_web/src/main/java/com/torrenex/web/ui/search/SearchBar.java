/*
 * Horizontal search row with a caption, a text field, an optional help icon, Apply, Clear and an
 * Options popup; its text is turned into a SearchQuery on demand. Subclasses supply the settings
 * and the options panel, and must call buildLayout from their own constructor, because the text
 * field read by buildQuery and getMatcher only exists afterwards. Apply, Enter, an enum filter
 * change, Clear and the options panel's apply all end in the SearchListener's search(). The
 * suppressSearch flag, set through runWithoutSearch, lets enum filters change in bulk without a
 * search firing for each change.
 */
package com.torrenex.web.ui.search;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torrenex.data.user.viewsettings.SearchSettings;
import com.torrenex.web.components.CaptionSelect;
import com.torrenex.web.components.EnumField;
import com.torrenex.web.components.HelpIcon;
import com.torrenex.web.helpers.UiUtils;
import com.vaadin.data.Property;
import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutListener;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TextField;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.vaadin.hene.popupbutton.PopupButton;

public abstract class SearchBar<S extends SearchSettings> extends HorizontalLayout
{
	/**
	 * Splits on commas, trimming each term and dropping empty ones, so "a, ,b" gives a and b.
	 */
	private static final Splitter COMMA_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();
	public static final String CLEAR_BUTTON_ID = "clearButton";
	public static final String APPLY_BUTTON_ID = "applyButton";
	public static final String FILTER_FIELD_ID = "filterTextField";
	public static final String OPTIONS_BUTTON_ID = "optionsPopupButton";
	private Button clearButton;
	private Button applyButton;
	private TextField filterField;
	private SearchListener listener;
	private boolean suppressSearch;
	/**
	 * Holds every filter made by addEnumFilter, so that clearFilter can reset them all.
	 */
	private Set<CaptionSelect> filterComponents = Sets.newHashSet();
	
	protected SearchBar(SearchListener p_listener)
	{
		super();
		listener=p_listener;
	}

	protected void buildLayout()
	{
		setWidth("100%");
		setSpacing(true);
		// The buttons are created first but added last, after the filter panel, so they sit at the
		// end of the row.
		applyButton=new Button("Apply");
		applyButton.addClickListener(new Button.ClickListener(){
			@Override
			public void buttonClick(Button.ClickEvent p_event)
			{
				fireSearch();
			}});
		applyButton.setId(APPLY_BUTTON_ID);
		
		clearButton=new Button("Clear");
		clearButton.addClickListener(new Button.ClickListener(){
			@Override
			public void buttonClick(Button.ClickEvent p_event)
			{
				clearFilter();
			}
		});
		clearButton.setId(CLEAR_BUTTON_ID);
		
		Label label=new Label(getFilterCaption());
		UiUtils.addCentered(label,this);
		
		// This hook runs after the caption and before the filter panel, so components a subclass
		// adds here, for example through addEnumFilter, appear between the two.
		postBuild();
		
		Panel panel=createFilterPanel();
		UiUtils.addCentered(panel,this);
		setExpandRatio(panel,1.0f);
		
		String helpText=getHelpText();
		if(helpText!=null)
		{
			HelpIcon helpIcon=new HelpIcon(helpText);
			UiUtils.addCentered(helpIcon,this);
		}
		
		UiUtils.addCentered(applyButton,this);
		UiUtils.addCentered(clearButton,this);
		// createOptionsPanel is called here, so the panel can already call getSettings on this
		// bar.
		UiUtils.addCentered(createOptionsButton(),this);
	}
	
	protected void postBuild()
	{
	}

	protected String getHelpText() {
		return null;
	}
	
	protected String getFilterCaption()
	{
		return "Filter:"; 
	}
	
	public Matcher getMatcher()
	{
		SearchQuery query=buildQuery();
		if(query==null)
		{
			return null;
		}
		// Returns the first pattern's Matcher; with multi-term input, every later term is ignored
		// here.
		return query.getPatterns().get(0).getMatcher();
	}
	
	public SearchQuery buildQuery()
	{
		// Blank input, after trimming, gives no query (null) rather than a match-all query.
		String value = filterField.getValue().trim();
		if (value.isEmpty())
		{
			return null;
		}

		S settings = getSettings();
		Iterable<String> tokens = splitTerms(value);
		List<SearchPattern> patterns = Lists.newArrayList();
		// Example with multi-term on and regex off: "foo, -a.b" yields INCLUDE quote(foo) and
		// EXCLUDE quote(a.b), with the dash removed before quoting. With multi-term off, "-x"
		// stays a literal include of "-x".
		for (String token : tokens)
		{
			PatternMode mode = PatternMode.INCLUDE;
			if (isMultiTerm() && token.startsWith("-"))
			{
				token = token.substring(1);
				mode = PatternMode.EXCLUDE;
			}
			// Outside regex mode the token is quoted, so characters such as . or * match
			// literally. In regex mode an invalid pattern makes SearchPattern's compile throw
			// PatternSyntaxException out of this method.
			if (!settings.isRegex())
			{
				token = Pattern.quote(token);
			}
			token = decorateTerm(token, mode);
			patterns.add(new SearchPattern(token, settings.isMatchCase(), mode));
		}
		// This case is reached in multi-term mode when every token is empty, as with ",,". Callers
		// therefore get either null or a query holding at least one pattern, which
		// SearchQuery.matches needs.
		if (patterns.size() == 0)
		{
			return null;
		}
		return new SearchQuery(patterns);
	}
	
	private Iterable<String> splitTerms(String p_value)
	{
		if (isMultiTerm())
		{
			return COMMA_SPLITTER.split(p_value);
		}
		return Collections.singleton(p_value);
	}

	/**
	 * Override to return true to split on commas and treat a leading - as exclusion.
	 */
	protected boolean isMultiTerm() {
		return false;
	}

	/**
	 * This hook is applied after quoting, so a subclass can wrap the finished pattern.
	 */
	protected String decorateTerm(String p_pattern,PatternMode p_mode)
	{
		return p_pattern;
	}
	
	public void fireSearch()
	{
		listener.search();
	}
	
	protected void clearFilter()
	{
		// The enum filters are reset with searching suppressed, then the text is cleared and a
		// single search fires from here.
		runWithoutSearch(new Runnable(){
			@Override
			public void run()
			{
				for(CaptionSelect field:filterComponents)
				{
					field.setValue(null);
				}
			}});
		filterField.setValue("");
		listener.search();
	}
	
	protected void runWithoutSearch(Runnable p_runnable)
	{
		suppressSearch=true;
		try
		{
			p_runnable.run();
		}
		finally
		{
			// Reset in finally, so that a failing runnable does not leave searches switched off.
			suppressSearch=false;
		}
	}
	
	private Panel createFilterPanel()
	{
		filterField=new TextField();
	    filterField.setValue("");
	    filterField.setId(FILTER_FIELD_ID);
	    filterField.setWidth("100%");
	    // Pressing Enter in the text field fires a search; the panel below also registers an Enter
	    // action.
	    filterField.addShortcutListener(new ShortcutListener("Enter",ShortcutAction.KeyCode.ENTER,null)
	    {
			@Override
			public void handleAction(Object sender, Object target)
			{
				SearchBar.this.fireSearch();
			}
		});
	    HorizontalLayout filterLine=new HorizontalLayout();
	    filterLine.setWidth("100%");
	    filterLine.addComponent(filterField);
	    filterLine.setExpandRatio(filterField,1.0f);
	    Panel result=new Panel(filterLine);
	    result.addStyleName("light");
	    result.addAction(new EnterShortcut());
	    return result;
	}
	
	private Component createOptionsButton()
	{
		PopupButton button=new PopupButton("Options");
		button.setId(OPTIONS_BUTTON_ID);
		button.setIcon(new ThemeResource("icons/options_16.png"));
		button.setContent(createOptionsPanel(button));
		return button;
	}
	
	protected abstract SearchOptionsPanelBase<S> createOptionsPanel(PopupButton p_button);
	
	public abstract S getSettings();
	
	protected <E extends Enum<E>> EnumField<E> addEnumFilter(Class<E> enumType)
    {
    	final EnumField<E> field=EnumField.of(enumType);
		// The null choice is shown as All, and immediate mode sends each change to the server at
		// once.
		field.setNullSelectionAllowed(true);
		field.setNullSelectionItemId("All");
		field.setImmediate(true);
		// The value is set before the listener is added, so the initial null does not trigger a
		// search.
		field.setValue(null);
		field.addValueChangeListener(new Property.ValueChangeListener(){
			@Override
			public void valueChange(Property.ValueChangeEvent p_event)
			{
				if(!suppressSearch)
				{
					SearchBar.this.fireSearch();
				}
			}});
		UiUtils.addCentered(field,SearchBar.this);
		filterComponents.add(field);
		return field;
    }
	
	private class EnterShortcut extends ShortcutAction implements Action.Listener
	{
		private EnterShortcut()
		{
			// The int[] cast selects the varargs constructor and passes no modifier keys.
			super("", ShortcutAction.KeyCode.ENTER, (int[]) null);
		}
		
		@Override
		public void handleAction(Object sender, Object target)
		{
			fireSearch();
		}
	}
}
