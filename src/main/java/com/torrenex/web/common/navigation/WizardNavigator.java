package com.torrenex.web.common.navigation;

import com.torrenex.web.common.selector.wizard.WizardStep;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.ui.themes.ValoTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pages of a wizard one at a time, under a row of the page captions, with Back, Next,
 * Finish and Cancel. Skipped pages are passed over. A page is asked (onAdvance) before it is left;
 * on Finish the pages that are not skipped commit their input.
 */
public class WizardNavigator extends CustomComponent {

	public static final String NEXT_ID = "wizardNext";
	public static final String BACK_ID = "wizardBack";
	public static final String FINISH_ID = "wizardFinish";
	public static final String CANCEL_ID = "wizardCancel";

	private final List<WizardStep<?>> steps;
	private final boolean linked;
	private final HorizontalLayout header = new HorizontalLayout();
	private final Panel content = new Panel();
	private final Button back = new Button("Back", event -> move(-1));
	private final Button next = new Button("Next", event -> move(1));
	private final Button finish = new Button("Finish", event -> finish());
	private final Button cancel = new Button("Cancel", event -> close(false));
	private WizardStep<?> current;
	private Runnable onFinish;
	private Window window;

	/**
	 * The steps must have their requests; their content is built here.
	 *
	 * @param linked whether the captions are links to their pages (when an existing item is edited)
	 */
	public WizardNavigator(List<? extends WizardStep<?>> steps, boolean linked) {
		this.steps = new ArrayList<>(steps);
		this.linked = linked;
		back.setId(BACK_ID);
		next.setId(NEXT_ID);
		finish.setId(FINISH_ID);
		cancel.setId(CANCEL_ID);
		finish.addStyleName(ValoTheme.BUTTON_PRIMARY);
		header.setSpacing(true);
		content.setSizeFull();
		content.addStyleName(ValoTheme.PANEL_BORDERLESS);
		HorizontalLayout buttons = new HorizontalLayout(back, next, finish, cancel);
		buttons.setSpacing(true);
		VerticalLayout root = new VerticalLayout(header, content, buttons);
		root.setSizeFull();
		root.setMargin(true);
		root.setSpacing(true);
		root.setExpandRatio(content, 1);
		root.setComponentAlignment(buttons, Alignment.BOTTOM_RIGHT);
		setCompositionRoot(root);
		setSizeFull();
		for (WizardStep<?> step : this.steps) {
			step.setNavigator(this);
		}
		for (WizardStep<?> step : this.steps) {
			step.getContent();
		}
	}

	public List<WizardPage> getPages() {
		return new ArrayList<>(steps);
	}

	public List<WizardStep<?>> getSteps() {
		return steps;
	}

	public WizardPage getCurrent() {
		return current;
	}

	/**
	 * Makes the step with the key the current page, or the first page if no step has it.
	 */
	public void start(String key) {
		current = steps.get(0);
		for (WizardStep<?> step : steps) {
			if (key != null && key.equals(step.getKey()) && !step.isSkipped()) {
				current = step;
			}
		}
	}

	/**
	 * Shows the current page, or the first page after it that is not skipped.
	 */
	public void showCurrent() {
		int index = steps.indexOf(current);
		while (current.isSkipped() && index < steps.size() - 1) {
			current = steps.get(++index);
		}
		show(current);
	}

	public void next() {
		WizardStep<?> target = find(1);
		if (target != null) {
			current = target;
		}
	}

	private WizardStep<?> find(int direction) {
		for (int i = steps.indexOf(current) + direction; i >= 0 && i < steps.size(); i += direction) {
			if (!steps.get(i).isSkipped()) {
				return steps.get(i);
			}
		}
		return null;
	}

	private void move(int direction) {
		WizardStep<?> target = find(direction);
		if (target != null && current.onAdvance()) {
			show(target);
		}
	}

	private void show(WizardStep<?> step) {
		current = step;
		content.setContent(step.getContent());
		step.onShow();
		back.setEnabled(find(-1) != null);
		next.setEnabled(find(1) != null);
		header.removeAllComponents();
		for (WizardStep<?> each : steps) {
			Button link = new Button(each.getCaption(), event -> {
				if (current.onAdvance()) {
					show(each);
				}
			});
			link.addStyleName(ValoTheme.BUTTON_LINK);
			link.setEnabled(linked && each != current && !each.isSkipped());
			if (each == current) {
				link.addStyleName("current");
			}
			header.addComponent(each.isSkipped() ? new Label() : link);
		}
	}

	/**
	 * Ends the wizard if the current page accepts its input; the pages that are not skipped commit
	 * it.
	 */
	public boolean finish() {
		if (!current.onAdvance()) {
			return false;
		}
		for (WizardStep<?> step : steps) {
			if (!step.isSkipped()) {
				step.commitSelection();
			}
		}
		close(true);
		return true;
	}

	private void close(boolean finished) {
		if (window != null) {
			window.close();
		}
		if (finished && onFinish != null) {
			onFinish.run();
		}
	}

	/**
	 * Opens the wizard in a modal window; the action runs when the wizard is finished.
	 */
	public Window open(String caption, String width, String height, Runnable onFinish) {
		this.onFinish = onFinish;
		window = new Window(caption, this);
		window.setModal(true);
		window.setWidth(width);
		window.setHeight(height);
		UI.getCurrent().addWindow(window);
		showCurrent();
		return window;
	}
}
