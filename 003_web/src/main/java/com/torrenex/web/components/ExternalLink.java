/*
 * Link to an external address that opens in a named browser target and, when activated, passes
 * itself to UiUtils.hidePopup.
 */
package com.torrenex.web.components;

import com.torrenex.vaadin.ActiveLink;
import com.torrenex.web.helpers.UiUtils;
import com.vaadin.server.ExternalResource;

public class ExternalLink extends ActiveLink {
    
    public ExternalLink(String caption, String link) {
        // "_blank" is the standard HTML target that asks the browser for a new window or tab.
        this(caption, link, "_blank");
    }
    
    public ExternalLink(String caption, String link, String target) {
        super(caption, new ExternalResource(link));
        setTargetName(target);
        addListener(new LinkActivatedListener() {
            @Override
            public void linkActivated(LinkActivatedEvent event) {
                UiUtils.hidePopup(ExternalLink.this);
            }
        });
    }
}
