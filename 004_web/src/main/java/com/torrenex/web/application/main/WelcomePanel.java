/*
 * Full-size content panel with the welcome background style, flagged as the welcome page.
 */
package com.torrenex.web.application.main;

public class WelcomePanel extends ContentPanel
{

	public WelcomePanel()
	{
		addStyleName("welcome-background");
		setSizeFull();
	}

	@Override
	public boolean isWelcomePage()
	{
		return true;
	}

}
