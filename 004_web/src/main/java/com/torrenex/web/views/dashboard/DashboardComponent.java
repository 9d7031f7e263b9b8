/*
 * Wraps a dashboard panel's typed content component under a header row that holds a configure
 * button. The constructor stores the owning DashboardView and then builds the layout at once
 * unless a subclass overrides shouldBuild to return false. Because the build runs inside this
 * constructor, a subclass's getComponentId, getButtonId and createContent are called before that
 * subclass's own field initializers and constructor body have run. refresh does not update this
 * panel alone: it asks the owning view to reload the data of the whole dashboard.
 */
package com.torrenex.web.views.dashboard;

import com.torrenex.data.user.viewsettings.DashboardSettings;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.common.widgets.ActionButton;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Any component to the dash board represents a more or less autonomously updating part of the UI showing some data about the systen.
 * 
 */
public abstract class DashboardComponent<T extends Component> extends CustomComponent {

    /**
     * Owning view, passed to createContent during the build and used by refresh to trigger a
     * reload.
     */
    private DashboardView dashboardView;
    private T content;

    public DashboardComponent(DashboardView dashboardView) {
        this.dashboardView = dashboardView;
        // A subclass that returns false here must call build itself later, or content stays null
        // and getContent returns null.
        if (shouldBuild()) {
            build();
        }
    }
    
    protected boolean shouldBuild() {
        return true;
    }
    
    protected void build() {
        setSizeFull();
        setId(getComponentId());
        VerticalLayout layout = new VerticalLayout();
        layout.setSizeFull();
        // Content is created before the header, but the header is added first so it sits on top;
        // an expand ratio of 1 makes the content take all height the header leaves free.
        this.content = createContent(this.dashboardView);
        layout.addComponent(createHeader());
        layout.addComponent(this.content);
        layout.setExpandRatio(this.content, 1);
        setCompositionRoot(layout);
    }
    
    @NotNull
    protected abstract String getComponentId();
    @NotNull
    protected abstract String getButtonId();
    @NotNull
    protected abstract T createContent(DashboardView dashboardView);
    @NotNull
    protected abstract ConfigPanel createHelpInfo();

    public T getContent() {
        return this.content;
    }

    private Component createHeader() {
        Button button = new ActionButton("[configure]");
        button.setId(getButtonId());
        // Each click asks createHelpInfo for a new ConfigPanel, so no panel state carries over
        // between openings; the Serializable cast lets the listener be serialized with the
        // component.
        button.addClickListener((Button.ClickListener & Serializable) event -> {
            ConfigPanel helpInfo = createHelpInfo();
            helpInfo.show();  
        });
        HorizontalLayout layout = new HorizontalLayout();
        layout.addStyleName("content-header");
        layout.setWidth("100%");
        Dialogs.addToLayout(button, layout);
        LayoutStyler.addSpacer(layout);
        return layout;
    }
    
    /**
     * Updates the content with data.
     */
    public void refresh() {
        // Delegates to the view's updateData, which refetches every dashboard part, not only this
        // component.
        this.dashboardView.updateData();
    }

    public DashboardSettings getDashboardSettings() {
        // Looked up from the current application's user settings on every call rather than cached
        // here.
        return WebApplication.getInstance().getUserSettings().getDashboardSettings();
    }
}
