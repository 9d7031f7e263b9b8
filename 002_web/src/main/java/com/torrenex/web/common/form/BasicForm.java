/*
 * Builds a Vaadin form component and ties its fields to a bean through a Binder once a context is
 * available. Construction or setContext calls build, which creates the layouts and lets the
 * subclass add fields through createFields. It then reads createBean() into the binder and lays
 * out the error label and any extra content. Fields are placed into an open row, else an open
 * section, else the root layout, and companion components are laid out with their field. Disabling
 * a field removes its binding and enabling rebuilds it from a stored BindingAction. validate and
 * save report failures through one error label.
 */
package com.torrenex.web.common.form;

import com.ejt.framework.event.ModificationListener;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.torrenex.vaadin.CustomFormLayout;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.vaadin.RequiredField;
import com.torrenex.web.common.SecurityErrorHandler;
import com.torrenex.web.common.widgets.ComponentWrapper;
import com.torrenex.web.common.widgets.DescribedCheckBox;
import com.torrenex.web.common.widgets.EnumSelect;
import com.torrenex.web.common.widgets.ErrorLabel;
import com.torrenex.web.common.widgets.LockableComponent;
import com.torrenex.web.common.widgets.Spacer;
import com.vaadin.data.Binder;
import com.vaadin.data.BinderValidationStatus;
import com.vaadin.data.BindingValidationStatus;
import com.vaadin.data.Converter;
import com.vaadin.data.HasValue;
import com.vaadin.data.Result;
import com.vaadin.data.ValidationException;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;
import com.vaadin.data.ValueContext;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Page;
import com.vaadin.server.Setter;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.shared.ui.ErrorLevel;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Slider;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasicForm<T, C extends FormContext> extends CustomComponent {
	/**
	 * Truncates toward zero when converting slider doubles to model integers, e.g. 3.7 becomes 3
	 * and -2.9 becomes -2; the reverse direction widens the integer to a double.
	 */
	public static final Converter<Double, Integer> DOUBLE_INT_CONVERTER = new Converter<Double, Integer>() {
		@Override
		public Result<Integer> convertToModel(Double value, ValueContext context) {
			return Result.ok(value.intValue());
		}

		@Override
		public Double convertToPresentation(Integer value, ValueContext context) {
			return value.doubleValue();
		}
	};
	private Binder<T> binder;
	private VerticalLayout rootLayout;
	private AbstractOrderedLayout formLayout;
	private AbstractOrderedLayout rowLayout;
	private VerticalLayout extraLayout;
	private ErrorLabel errorField;
	/**
	 * Holds the live binding of each bound field; setFieldEnabled removes an entry when it unbinds
	 * a disabled field.
	 */
	private Map<HasValue<?>, Binder.Binding<?, ?>> bindings = new HashMap<>();
	/**
	 * Keeps, per field, the recipe that created its binding, so a re-enabled field can be bound
	 * again with the same converter and validator.
	 */
	private Map<HasValue<?>, BindingAction<?, ?>> bindingActions = new HashMap<>();
	/**
	 * A linked multimap, so each field's companions are laid out, numbered and toggled in the
	 * order they were added.
	 */
	private Multimap<Component, Component> companions = LinkedListMultimap.create();
	/**
	 * Fields listed here keep their companions stacked directly after them instead of being
	 * wrapped into a row with them.
	 */
	private Set<Component> companionOwners = new HashSet<>();
	private Set<ItemListener<T>> itemListeners = new HashSet<>();
	private Set<ValidationListener<T>> validationListeners = new HashSet<>();
	private C context;
	/**
	 * True only while readBean runs; setFieldEnabled ignores calls then, so value listeners fired
	 * by loading cannot unbind or rebind fields.
	 */
	private boolean loadingBean;

	public static interface ItemListener<T> {
		void itemAvailable(T bean);
	}

	public static interface ValidationListener<T> {
		void validationSucceeded(T bean);
	}

	/**
	 * Builds only when a context is given; with a null context, setContext must be called later
	 * before the form has any content.
	 */
	protected BasicForm(final C context) {
		this.context = context;
		if (context != null) build();
	}

	protected BasicForm() {
		this(null);
	}

	protected abstract void createFields();

	protected abstract T createBean();

	/**
	 * Allowed only while no context is set; a second call with a context already present throws
	 * instead of building twice.
	 */
	public void setContext(final C context) {
		if (this.context != null) throw new IllegalStateException();
		this.context = context;
		build();
	}

	/**
	 * The binder must exist before createFields, because fields are bound as they are created.
	 * loadBean runs after the fields exist so readBean can fill them. A formLayout left open by
	 * the subclass is added here only if it has components, so the last section needs no
	 * endSection. The error label always follows the form content. The extra layout is added only
	 * when configureLayout put something in it; in full-height mode it takes all remaining height.
	 */
	protected void build() {
		if (context == null) throw new IllegalStateException();
		this.binder = new Binder<>();
		binder.addValueChangeListener(event -> {
			final ModificationListener notifier = getChangeNotifier();
			if (notifier != null) notifier.modified();
		});
		final VerticalLayout layout = createRootLayout();
		assert rootLayout != null;
		formLayout = createFormLayout();
		// Without a top margin, the first section keeps only its bottom margin.
		if (!hasTopMargin()) formLayout.setMargin(new MarginInfo(false, false, true, false));
		errorField = new ErrorLabel(ErrorLabel.ErrorKind.FORM);
		createFields();
		loadBean();
		if (formLayout != null && formLayout.getComponentCount() > 0) rootLayout.addComponent(formLayout);
		rootLayout.addComponent(errorField);
		extraLayout = new VerticalLayout();
		extraLayout.setWidthFull();
		extraLayout.setMargin(false);
		configureLayout(extraLayout);
		if (extraLayout.getComponentCount() > 0) {
			final boolean fullHeight = isFullHeight();
			if (fullHeight) {
				extraLayout.setHeightFull();
				rootLayout.setSizeFull();
				setSizeFull();
			}
			layout.addComponent(extraLayout);
			if (fullHeight) layout.setExpandRatio(extraLayout, 1);
		}
		setCompositionRoot(wrapRoot(rootLayout));
	}

	/**
	 * Overrides must assign rootLayout, since build asserts it is set right after this call.
	 */
	protected VerticalLayout createRootLayout() {
		final VerticalLayout layout = createLayout();
		rootLayout = layout;
		return layout;
	}

	@NotNull
	protected VerticalLayout createLayout() {
		final VerticalLayout layout = new VerticalLayout();
		layout.setMargin(false);
		return layout;
	}

	protected Component wrapRoot(final VerticalLayout layout) {
		return layout;
	}

	public void addItemListener(final ItemListener<T> listener) {
		itemListeners.add(listener);
	}

	public void addValidationListener(final ValidationListener<T> listener) {
		validationListeners.add(listener);
	}

	@NotNull
	private AbstractOrderedLayout createFormLayout() {
		final int width = getCompactWidth();
		if (width > 0 && Page.getCurrent().getBrowserWindowWidth() < width) {
			final VerticalLayout layout = new VerticalLayout();
			layout.setMargin(SecurityErrorHandler.MARGIN);
			layout.addStyleName("small-margin");
			layout.addStyleName("v-formlayout-contentcell");
			layout.addStyleName("vertical");
			return layout;
		} else {
			return new CustomFormLayout();
		}
	}

	protected int getCompactWidth() {
		return 400;
	}

	protected boolean hasTopMargin() {
		return true;
	}

	protected boolean isFullHeight() {
		return false;
	}

	/**
	 * The finally block clears loadingBean even if readBean throws. Item listeners are notified
	 * only after loading, each with the result of a fresh createBean() call.
	 */
	protected void loadBean() {
		loadingBean = true;
		try {
			binder.readBean(createBean());
		} finally {
			loadingBean = false;
		}
		for (final ItemListener<T> listener : itemListeners) {
			listener.itemAvailable(createBean());
		}
	}

	public boolean allowsSubmit() {
		return true;
	}

	public boolean saveSilently() {
		return save(false);
	}

	/**
	 * validate runs first, so errors are shown and validation listeners are called before anything
	 * is written. writeBean can still throw ValidationException. Its global and field errors are
	 * then turned into one message, and the stack trace is printed only when logErrors is true. On
	 * success onSaved runs before the error label is cleared.
	 */
	public boolean save(final boolean logErrors) {
		if (!validate()) return false;
		try {
			binder.writeBean(createBean());
			onSaved();
			errorField.setValue("");
			return true;
		} catch (final ValidationException e) {
			if (logErrors) e.printStackTrace();
			showError(buildErrorMessage(e.getValidationErrors(), e.getFieldValidationErrors()));
			return false;
		}
	}

	protected void showError(final String text) {
		errorField.setValue(text);
	}

	public C getContext() {
		return context;
	}

	protected void configureLayout(final VerticalLayout layout) {
	}

	/**
	 * Order matters because setFieldEnabled ignores invisible components. Hiding therefore
	 * disables, and so unbinds, the field while it is still visible, and showing makes it visible
	 * before enabling it. A field inside a HorizontalLayout is toggled by hiding the whole row,
	 * together with its companions. Otherwise only the companions of registered owners are toggled
	 * one by one.
	 */
	public <R extends Component & HasValue<?>> void setFieldVisible(final R component, final boolean visible) {
		if (!visible) setFieldEnabled(component, false);
		final HorizontalLayout row = SecurityErrorHandler.findAncestor(component, HorizontalLayout.class);
		if (row != null) {
			row.setVisible(visible);
		} else {
			if (companionOwners.contains(component)) {
				for (final Component companion : companions.get(component)) {
					companion.setVisible(visible);
				}
			}
			component.setVisible(visible);
		}
		if (visible) setFieldEnabled(component, true);
	}

	/**
	 * Returns early while a bean is loading, for a null component, when the state already matches,
	 * or when the component is hidden. Disabling drops the binding, so the field is neither
	 * validated nor written by save, and clears its required indicator and component error.
	 * Companions follow the field's enabled state unless they are locked LockableComponents.
	 * Enabling runs the stored BindingAction to bind the field again.
	 */
	public <R extends Component & HasValue<?>> void setFieldEnabled(final R component, final boolean enabled) {
		if (loadingBean || component == null || component.isEnabled() == enabled || !component.isVisible()) return;
		if (!enabled) {
			final Binder.Binding<?, ?> binding = bindings.get(component);
			if (binding != null) {
				binding.unbind();
				bindings.remove(component);
				component.setRequiredIndicatorVisible(false);
				if (component instanceof AbstractField) ((AbstractField<?>) component).setComponentError(null);
			}
		}
		component.setEnabled(enabled);
		for (final Component companion : companions.get(component)) {
			if (companion instanceof LockableComponent) {
				if (((LockableComponent) companion).isLocked()) continue;
			}
			companion.setEnabled(enabled);
		}
		if (enabled) {
			final BindingAction<?, ?> action = bindingActions.get(component);
			if (action != null) action.execute();
		}
	}

	protected void endSection() {
		endSection(false);
	}

	/**
	 * Moves a non-empty section into the root layout and closes it, so later fields go directly
	 * into the root until startSection. A non-compact end keeps only the section's top margin
	 * setting. Ending a section that is not open throws.
	 */
	public void endSection(final boolean compact) {
		if (formLayout == null) throw new IllegalStateException();
		if (formLayout.getComponentCount() > 0) {
			rootLayout.addComponent(formLayout);
			if (!compact) {
				final MarginInfo margin = formLayout.getMargin();
				formLayout.setMargin(new MarginInfo(margin.hasTop(), false, false, false));
			}
		}
		formLayout = null;
	}

	public void startSection() {
		startSection(false);
	}

	/**
	 * Only one section can be open at a time; a non-compact section gets only a bottom margin.
	 */
	protected void startSection(final boolean compact) {
		if (formLayout != null) throw new IllegalStateException();
		formLayout = createFormLayout();
		if (!compact) formLayout.setMargin(new MarginInfo(false, false, true, false));
	}

	/**
	 * The new section always starts non-compact, whatever compactness was used to end the previous
	 * one.
	 */
	protected void restartSection(final boolean compact) {
		endSection(compact);
		startSection();
	}

	protected void resetSection() {
		endSection();
		startSection();
	}

	protected void runIfWide(final int width, final Runnable runnable) {
		runIfWideWithCaption(width, null, runnable);
	}

	/**
	 * At or above the given window width, everything the runnable adds lands in one captioned
	 * horizontal row. Below it the fields are stacked in the current layout and the caption is not
	 * used. For example, with width 800 a 1024-pixel window gets the row.
	 */
	protected void runIfWideWithCaption(final int width, final String caption, final Runnable runnable) {
		if (Page.getCurrent().getBrowserWindowWidth() >= width) {
			startRow(caption);
			runnable.run();
			endRow();
		} else {
			runnable.run();
		}
	}

	protected void startRow() {
		startRow(null);
	}

	/**
	 * Rows do not nest; opening a row while one is open throws.
	 */
	protected void startRow(final String caption) {
		if (rowLayout != null) throw new IllegalStateException();
		rowLayout = new HorizontalLayout();
		rowLayout.setCaption(caption);
	}

	/**
	 * rowLayout is cleared before the row is added, so later additions go to the section or root
	 * again.
	 */
	protected void endRow() {
		if (rowLayout == null) throw new IllegalStateException();
		final AbstractOrderedLayout row = rowLayout;
		rowLayout = null;
		getTargetLayout().addComponent(row);
	}

	protected void writeBean(final T bean) throws ValidationException {
		binder.writeBean(bean);
	}

	public void addToLayout(final Component component) {
		getCurrentLayout().addComponent(component);
	}

	public Binder<T> getBinder() {
		return binder;
	}

	public <V, F extends HasValue<V> & Component> Binder.Binding<T, V> bindField(final F component,
			final ValueProvider<T, V> getter, final Setter<T, V> setter) {
		return bindField(component, getter, setter, Converter.identity());
	}

	/**
	 * Fills in an always-passing validator for the full bindField variant.
	 */
	public <V, W, F extends HasValue<W> & Component> Binder.Binding<T, V> bindField(final F component,
			final ValueProvider<T, V> getter, final Setter<T, V> setter, @NotNull final Converter<W, V> converter) {
		return bindField(component, getter, setter, converter, Validator.alwaysPass());
	}

	/**
	 * Places the field in the layout first, then binds it through the stored action. The field
	 * gets asRequired only when it is a RequiredField with a non-null message.
	 * setConvertBackToPresentation(false) keeps the field showing what the user typed rather than
	 * the reformatted converted value. The same action re-creates the binding each time
	 * setFieldEnabled re-enables the field.
	 */
	public <V, W, F extends HasValue<W> & Component> Binder.Binding<T, V> bindField(final F component,
			final ValueProvider<T, V> getter, final Setter<T, V> setter, @NotNull final Converter<W, V> converter,
			@NotNull final Validator<V> validator) {
		final BindingAction<T, V> action = () -> {
			final Binder.BindingBuilder<T, V> builder = binder.forField(component).withConverter(converter);
			if (component instanceof RequiredField) {
				String msg = ((RequiredField) component).getRequiredError();
				if (msg != null) builder.asRequired(msg);
			}
			final Binder.Binding<T, V> binding = builder.withValidator(validator).bind(getter, setter);
			binding.setConvertBackToPresentation(false);
			bindings.put(component, binding);
			return binding;
		};
		addField(component);
		bindingActions.put(component, action);
		return action.execute();
	}

	/**
	 * Companions without an id get the field id plus their index, e.g. field "port" with two
	 * companions yields "port_0" and "port_1". Companions must therefore be added before bindField
	 * to be numbered and placed. A field with companions that is not an owner is wrapped in its
	 * own row together with them.
	 */
	private <W, F extends HasValue<W> & Component> void addField(final F component) {
		int counter = 0;
		for (final Component companion : companions.get(component)) {
			if (companion.getId() == null) companion.setId(component.getId() + "_" + counter);
			counter++;
		}
		if (rowLayout != null) addFieldToRow(component);
		else {
			if (companions.get(component).isEmpty() || companionOwners.contains(component)) {
				getTargetLayout().addComponent(unwrapComponent(component));
				addCompanions(component, false);
			} else {
				startRow();
				addFieldToRow(component);
				endRow();
			}
		}
	}

	/**
	 * A field at 100% width takes the row's spare space and stretches the row to full width. The
	 * row takes the caption of its first field, and later fields lose theirs except check boxes,
	 * whose caption is their label. Companions in a row are given undefined size so they keep
	 * their natural width.
	 */
	private void addFieldToRow(final Component component) {
		addToLayout(unwrapComponent(component));
		if (component.getWidthUnits() == Sizeable.Unit.PERCENTAGE && component.getWidth() == 100f) {
			rowLayout.setExpandRatio(component, 1f);
			rowLayout.setWidthFull();
		}
		if (rowLayout instanceof HorizontalLayout) {
			if (rowLayout.getCaption() == null) {
				rowLayout.setCaption(component.getCaption());
				component.setCaption(null);
			} else if (!(component instanceof CheckBox)) {
				component.setCaption(null);
			}
		}
		addCompanions(component, true);
	}

	/**
	 * A ComponentWrapper contributes its inner component to the layout in place of itself.
	 */
	private Component unwrapComponent(Component component) {
		if (component instanceof ComponentWrapper) return ((ComponentWrapper) component).unwrap();
		return component;
	}

	/**
	 * With resize false, companions stacked under an owner field keep their own size settings.
	 */
	private void addCompanions(final Component component, boolean resize) {
		for (final Component companion : companions.get(component)) {
			if (resize) companion.setSizeUndefined();
			addToLayout(companion);
		}
	}

	protected ModificationListener getChangeNotifier() {
		return null;
	}

	public void onSaved() {
	}

	public void onLoaded() {
	}

	/**
	 * Under a disabled parent the repaint is skipped.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// Repaint the contained components so their enabled state is refreshed
		if (getParent() == null || getParent().isEnabled()) {
			markAsDirtyRecursive();
		}
	}

	protected void addSpacer() {
		getCurrentLayout().addComponent(new Spacer().create());
	}

	public Focusable getFocusable() {
		return null;
	}

	/**
	 * A label companion shows the slider value as an integer and tracks every change; an optional
	 * description label follows and renders as HTML. Both are registered before the slider is
	 * bound, so bindField lays them out next to it. The listener is cast to a Serializable
	 * intersection so the lambda can be serialized with the session.
	 */
	protected Slider createSlider(final String id, final String caption, final int minValue, final int maxValue,
			final String description) {
		final Slider slider = new Slider(caption, minValue, maxValue);
		slider.setId(id);
		final Label label = new Label("0");
		slider.addValueChangeListener(
				(HasValue.ValueChangeListener<Double> & Serializable) event -> label.setValue(formatValue(((Double) event.getValue()).doubleValue())));
		label.setValue(formatValue(slider.getValue()));
		addCompanion(slider, label);
		if (description != null) addCompanion(slider, new Label(description, ContentMode.HTML));
		return slider;
	}

	/**
	 * Truncates rather than rounds, e.g. 42.9 is shown as "42".
	 */
	private String formatValue(double d) {
		return String.valueOf((int) d);
	}

	public static TextField createTextField(final String id, final String caption) {
		return createTextField(id, caption, (String) null);
	}

	public static TextField createTextField(final String id, final String caption,
			@Nullable final String description) {
		return createTextField(id, caption, description, Validator.alwaysPass());
	}

	public static TextField createTextField(final String id, final String caption, @Nullable final String description,
			@NotNull final Validator<String> validator) {
		final ValidatedTextField field = new ValidatedTextField(caption, description, validator);
		field.setId(id);
		return field;
	}

	public static TextArea createTextArea(final String id, final String caption, @Nullable final String description) {
		return createTextArea(id, caption, description, Validator.alwaysPass());
	}

	public static TextArea createTextArea(final String id, final String caption, @Nullable final String description,
			@NotNull final Validator<String> validator) {
		final ValidatedTextArea field = new ValidatedTextArea(caption, description, validator);
		field.setId(id);
		return field;
	}

	public static CustomField createCustomField(final String id, final String caption,
			@Nullable final String description) {
		final CustomField field = new CustomField();
		field.setId(id);
		field.setCaption(caption);
		field.setWidthFull();
		field.setInitialValue(description);
		return field;
	}

	public static <E extends Enum<E>> EnumSelect<E> createEnumSelect(final String id, final String caption,
			final Class<E> type) {
		final EnumSelect<E> field = new EnumSelect<>(caption, type);
		field.setId(id);
		return field;
	}

	public static <E extends Enum<E>> EnumSelect<E> createEnumSelect(final String id, final String caption,
			final EnumSet<E> set) {
		final EnumSelect<E> field = new EnumSelect<>(caption, set);
		field.setId(id);
		return field;
	}

	/**
	 * The width is one em more than the maximum length, e.g. maxLength 5 gives 6em. A required
	 * message set here is applied by bindField only when the field is a RequiredField.
	 */
	public static IntegerField createIntegerField(final String id, final String caption, final int maxLength,
			@Nullable final String requiredError, @Language("HTML") final String desc) {
		final IntegerField field = new IntegerField();
		field.setId(id);
		field.setCaption(caption);
		field.setMaxLength(maxLength);
		if (desc != null) field.setDescription(desc, ContentMode.HTML);
		if (requiredError != null) field.setRequiredError(requiredError);
		field.setWidth(maxLength + 1, Sizeable.Unit.EM);
		return field;
	}

	/**
	 * The null is cast to the listener type so this call resolves to the listener overload rather
	 * than the description one.
	 */
	public static CheckBox createCheckBox(final String id, final String caption) {
		return createCheckBox(id, caption, (HasValue.ValueChangeListener<Boolean>) null);
	}

	public static CheckBox createCheckBox(final String id, final String caption, final String description) {
		return createCheckBox(id, caption, description, (HasValue.ValueChangeListener<Boolean>) null);
	}

	public static CheckBox createCheckBox(final String id, final String caption,
			final HasValue.ValueChangeListener<Boolean> listener) {
		final CheckBox box = new CheckBox(caption);
		box.setId(id);
		if (listener != null) box.addValueChangeListener(listener);
		return box;
	}

	public static CheckBox createCheckBox(final String id, final String caption, final String description,
			final HasValue.ValueChangeListener<Boolean> listener) {
		// A description switches to DescribedCheckBox in place of a plain CheckBox.
		final DescribedCheckBox box = new DescribedCheckBox(caption, description);
		box.setId(id);
		if (listener != null) box.addValueChangeListener(listener);
		return box;
	}

	/**
	 * Call before bindField on the same field; companions added later are not laid out or numbered
	 * by addField.
	 */
	public <R extends Component & HasValue<?>> void addCompanion(final R component, final Component companion) {
		companions.put(component, companion);
	}

	/**
	 * Owners keep their companions stacked after them, and setFieldVisible toggles those
	 * companions one by one.
	 */
	public <R extends Component & HasValue<?>> void registerCompanionOwner(final R component) {
		companionOwners.add(component);
	}

	/**
	 * Resolves to the open row, else the open section, else the root layout.
	 */
	protected AbstractOrderedLayout getCurrentLayout() {
		if (rowLayout != null) return rowLayout;
		return getTargetLayout();
	}

	private AbstractOrderedLayout getTargetLayout() {
		return formLayout != null ? formLayout : rootLayout;
	}

	/**
	 * A passing result clears the error label and calls each validation listener with a freshly
	 * created bean. A failing result shows one combined message. No listener is called on failure.
	 */
	public boolean validate() {
		final BinderValidationStatus<T> status = binder.validate();
		if (status.isOk()) {
			showError("");
			for (final ValidationListener<T> listener : validationListeners) {
				listener.validationSucceeded(createBean());
			}
		} else {
			showError(buildErrorMessage(status.getValidationErrors(), status.getFieldValidationStatuses()));
		}
		return status.isOk();
	}

	public boolean isDirty() {
		return false;
	}

	/**
	 * Picks the message in this order: the first critical field error, then a generic text for
	 * more than one global error, then the single global error's text, then a generic fallback.
	 * For example, two global errors and no critical field error give "There are multiple
	 * validation errors." Non-critical field errors do not count toward totalErrors.
	 */
	private String buildErrorMessage(final List<ValidationResult> globalErrors,
			final List<BindingValidationStatus<?>> fieldErrors) {
		final int totalErrors = globalErrors.size();
		final String errorStr;
		final String errorMessage = findCriticalError(fieldErrors);
		if (errorMessage != null) {
			errorStr = errorMessage;
		} else if (totalErrors > 1) {
			errorStr = "There are multiple validation errors.";
		} else if (totalErrors > 0) {
			errorStr = globalErrors.getFirst().getErrorMessage();
		} else {
			errorStr = "A validation error has occurred.";
		}
		return errorStr;
	}

	/**
	 * Checks field statuses and their results in list order and returns the first critical
	 * message. A result without an error level maps to null and never matches.
	 */
	private String findCriticalError(final List<BindingValidationStatus<?>> fieldErrors) {
		for (final BindingValidationStatus<?> status : fieldErrors) {
			for (final ValidationResult result : status.getValidationResults()) {
				if (result.getErrorLevel().orElse(null) == ErrorLevel.CRITICAL) return result.getErrorMessage();
			}
		}
		return null;
	}

	/**
	 * Captures how to bind one field, so the binding can be rebuilt after setFieldEnabled has
	 * unbound it.
	 */
	@FunctionalInterface
	private static interface BindingAction<T, V> {
		Binder.Binding<T, V> execute();
	}
}
