/*
 * Maps each transaction type to its definition class, filter form, naming and policy selectors,
 * icon and description, and builds the wizard steps for that type by instantiating these classes
 * reflectively. populateEntries yields the steps for a definition in a fixed order: type-specific
 * forms, the filter, naming when the type has a naming selector, then policies. addFilterEntries
 * yields only an override filter and override policies. Each policy step is a DiscardAwareSelector
 * given the same filter, so the policies follow that filter's discard field. Reflection failures
 * surface as RuntimeException.
 */
package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.transactions.CustomAnnotatedTransactionDef;
import com.torrenex.agent.config.transactions.DevOpsAnnotatedTransactionDef;
import com.torrenex.agent.config.transactions.EjbTransactionDef;
import com.torrenex.agent.config.transactions.PojoTransactionDef;
import com.torrenex.agent.config.transactions.RmiTransactionDef;
import com.torrenex.agent.config.transactions.SpringTransactionDef;
import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.agent.config.transactions.TransactionNaming;
import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.agent.config.transactions.WebTransactionDef;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.entries.SelectorEntry;
import com.torrenex.web.common.selector.wizard.NestedWizardStep;
import com.torrenex.web.common.selector.wizard.SelectorWizardStep;
import com.torrenex.web.common.selector.wizard.WizardStep;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.recording.transactions.filter.AnnotatedTransactionFilter;
import com.torrenex.web.config.recording.transactions.filter.DevOpsTransactionFilter;
import com.torrenex.web.config.recording.transactions.filter.EjbTransactionFilter;
import com.torrenex.web.config.recording.transactions.filter.OverrideTransactionFilter;
import com.torrenex.web.config.recording.transactions.filter.PojoTransactionFilter;
import com.torrenex.web.config.recording.transactions.filter.RmiTransactionFilter;
import com.torrenex.web.config.recording.transactions.filter.SpringTransactionFilter;
import com.torrenex.web.config.recording.transactions.filter.TransactionFilter;
import com.torrenex.web.config.recording.transactions.filter.WebTransactionFilter;
import com.torrenex.web.config.recording.transactions.forms.AnnotationForm;
import com.torrenex.web.config.recording.transactions.other.GroupForm;
import com.torrenex.web.config.recording.transactions.other.InterceptionTypeForm;
import com.torrenex.web.config.recording.transactions.other.MethodSelectionForm;
import com.torrenex.web.config.recording.transactions.other.PojoClassSelectionForm;
import com.torrenex.web.config.recording.transactions.naming.MethodNamingSelector;
import com.torrenex.web.config.recording.transactions.naming.NamingSelector;
import com.torrenex.web.config.recording.transactions.naming.NamingStep;
import com.torrenex.web.config.recording.transactions.naming.PojoNamingSelector;
import com.torrenex.web.config.recording.transactions.naming.RmiNamingSelector;
import com.torrenex.web.config.recording.transactions.naming.WebNamingSelector;
import com.torrenex.web.config.recording.transactions.policies.PolicySelector;
import com.torrenex.web.config.recording.transactions.policies.WebPolicySelector;
import com.vaadin.server.FontIcon;

import java.util.List;

/**
 * Defines the steps for the current transaction type.
 */
public enum TransactionCategory implements SelectorItem {
	WEB(TransactionType.WEB, WebTransactionDef.class, WebTransactionFilter.class,
		WebNamingSelector.class, WebPolicySelector.class,
		Icons.EARTH, "Monitor web requests that come from outside the JVM"),
	EJB(TransactionType.EJB, EjbTransactionDef.class, EjbTransactionFilter.class,
		MethodNamingSelector.class, PolicySelector.class,
		Icons.BEAN, "Monitor EJBs of selected classes."),
	SPRING(TransactionType.SPRING, SpringTransactionDef.class, SpringTransactionFilter.class,
		MethodNamingSelector.class, PolicySelector.class,
		Icons.BEAN, "Monitor annotated spring services."),
	ANNOTATED(TransactionType.ANNOTATED, CustomAnnotatedTransactionDef.class, AnnotatedTransactionFilter.class,
		MethodNamingSelector.class, PolicySelector.class,
		Icons.COG2, "Monitor methods or classes with a specified annotation. With this transaction type you can monitor many " +
			"frameworks that are not directly supported by torrenex."),
	/**
	 * DEVOPS has no naming selector class, so populateEntries adds no naming step for it.
	 */
	DEVOPS(TransactionType.DEVOPS, DevOpsAnnotatedTransactionDef.class, DevOpsTransactionFilter.class,
		null, PolicySelector.class,
		Icons.COG2, "Monitor methods or classes with torrenex annotations. This transaction type allows developers to define transactions in code."),
	POJO(TransactionType.POJO, PojoTransactionDef.class, PojoTransactionFilter.class,
		PojoNamingSelector.class, PolicySelector.class,
		Icons.COG2, "Monitor a selected method of an arbitrary class"),
	RMI(TransactionType.RMI, RmiTransactionDef.class, RmiTransactionFilter.class,
		RmiNamingSelector.class, PolicySelector.class,
		Icons.REMOTE, "Monitor incoming RMI calls");

	/**
	 * FILTER_LABEL captions the filter step in both entry builders; POLICIES_LABEL captions the
	 * non-override policy step.
	 */
	public static final String FILTER_LABEL = "Filter";
	public static final String NAMING_LABEL = "Naming";
	public static final String POLICIES_LABEL = "Policies";

	private TransactionType transactionType;
	private Class<? extends TransactionDef> defClass;
	private FontIcon icon;
	/**
	 * These three classes are instantiated anew on every call that builds steps, so each needs an
	 * accessible no-argument constructor.
	 */
	private Class<? extends TransactionFilter> filterClass;
	private Class<? extends NamingSelector> namingClass;
	private Class<? extends PolicySelector> policyClass;
	private String description;

	/**
	 * Linear search by type; returns null when no constant matches.
	 */
	public static TransactionCategory findByType(TransactionType transactionType) {
		for (TransactionCategory category : TransactionCategory.values()) {
			if (category.transactionType == transactionType) {
				return category;
			}
		}
		return null;
	}

	/**
	 * Unlike findByType, no match throws a RuntimeException carrying the class name. Matching is
	 * by identity, so a subclass of a def class does not find its category.
	 */
	public static TransactionCategory findByDefClass(Class<? extends TransactionDef> defClass) {
		for (TransactionCategory category : TransactionCategory.values()) {
			if (category.defClass == defClass) {
				return category;
			}
		}
		throw new RuntimeException(defClass.toString());
	}

	private TransactionCategory(TransactionType transactionType,
			Class<? extends TransactionDef> defClass,
			Class<? extends TransactionFilter> filterClass,
			Class<? extends NamingSelector> namingClass,
			Class<? extends PolicySelector> policyClass,
			FontIcon icon,
			String description) {
		this.transactionType = transactionType;
		this.defClass = defClass;
		this.filterClass = filterClass;
		this.namingClass = namingClass;
		this.policyClass = policyClass;
		this.description = description;
		this.icon = icon;
	}

	/**
	 * Appends to the given list; for POJO the steps are Interception Type, Pojo Class, Pojo
	 * Method, Filter, Naming, Policies (six), for DEVOPS Annotation, Filter, Policies (three), for
	 * WEB Filter, Naming, Policies.
	 */
	public void populateEntries(List<SelectorEntry<TransactionDef>> entries) {
		try {
			// One filter per call, shared by the forms that need it, the naming selector and the
			// policy step.
			TransactionFilter filter = filterClass.newInstance();
			switch (this) {
				case ANNOTATED:
					entries.add(new SelectorWizardStep<>(
						new AnnotationForm(), "Annotation"));
					break;
				// The group form is created once and used both as a step and by the filter.
				case DEVOPS:
					GroupForm groupForm = new GroupForm();
					entries.add(new SelectorWizardStep<>(groupForm, "Annotation"));
					DevOpsTransactionFilter devopsFilter = (DevOpsTransactionFilter) filter;
					devopsFilter.setGroupForm(groupForm);
					break;
				// A single InterceptionTypeForm feeds the class form, the method form and the
				// filter, so all of them see the same interception choice; this case then runs
				// into the empty default.
				case POJO:
					InterceptionTypeForm interceptionTypeForm = new InterceptionTypeForm();
					entries.add(new SelectorWizardStep<>(interceptionTypeForm, "Interception Type"));
					entries.add(new SelectorWizardStep<>(new PojoClassSelectionForm(interceptionTypeForm), "Pojo Class"));
					entries.add(new SelectorWizardStep<>(new MethodSelectionForm(interceptionTypeForm), "Pojo Method"));
					PojoTransactionFilter pojoFilter = (PojoTransactionFilter) filter;
					pojoFilter.setInterceptionTypeForm(interceptionTypeForm);
				default:
					break;
			}
			// The filter step comes after any type-specific steps and before naming and policies.
			entries.add(new SelectorWizardStep<>(filter, FILTER_LABEL));
			// The naming selector gets the filter before its step is built and shares it with the
			// NamingStep.
			if (namingClass != null) {
				NamingSelector naming = namingClass.newInstance();
				naming.setFilter(filter);
				entries.add(createNamingEntry(new NamingStep(naming,
					"Naming", "Define transaction naming strategy", "active", filter)));
			}
			// false selects the regular policy caption, description and the active property.
			addPolicyEntry(entries, filter, false);
		} catch (Exception e) {
			// Checked reflection exceptions and any others are rethrown unchecked with the cause
			// kept.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Nests the naming step so that it edits the naming object reached through each definition's
	 * getNaming.
	 */
	private NestedWizardStep<TransactionDef, TransactionNaming> createNamingEntry(WizardStep<TransactionNaming> entry) {
		return new NestedWizardStep<>(entry,
			(transactionDef) -> transactionDef.getNaming());
	}

	/**
	 * Used for override settings: only a fresh OverrideTransactionFilter and an override policy
	 * step, with no type forms and no naming.
	 */
	public void addFilterEntries(List<SelectorEntry<TransactionDef>> entries) {
		try {
			OverrideTransactionFilter filter = new OverrideTransactionFilter();
			entries.add(new SelectorWizardStep<>(filter, FILTER_LABEL));
			addPolicyEntry(entries, filter, true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a new policy selector of this category's class, wraps it in a DiscardAwareSelector
	 * bound to the filter, and nests it under each definition's policy.
	 */
	private void addPolicyEntry(List<SelectorEntry<TransactionDef>> entries, TransactionFilter filter, boolean override)
			throws InstantiationException, IllegalAccessException {
		PolicySelector policies = policyClass.newInstance();
		DiscardAwareSelector policySelector;
		// Override steps have no description and no property id; regular ones use "Define
		// policies" and "active".
		if (override) {
			policySelector = new DiscardAwareSelector<>(policies, "Override policies", null, null, filter);
		} else {
			policySelector = new DiscardAwareSelector<>(policies, POLICIES_LABEL, "Define policies", "active", filter);
		}
		// The lambda casts because this NestedWizardStep is built without type arguments.
		entries.add(new NestedWizardStep(
			policySelector, (transactionDef) -> ((TransactionDef) transactionDef).getPolicy()));
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	@Override
	public String toString() {
		// Shows the type's own text, not the constant name.
		return transactionType.toString();
	}

	/**
	 * Creates a fresh instance of the definition class and calls initDefault on it; any failure
	 * becomes a RuntimeException.
	 */
	public TransactionDef createDefault() {
		try {
			TransactionDef def = defClass.newInstance();
			def.initDefault();
			return def;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public FontIcon getIcon() {
		return icon;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Only WEB has a URL label; every other category returns null.
	 */
	public String getUrlLabel() {
		switch (this) {
			case WEB:
				return "Full URL";
			default:
				return null;
		}
	}

}
