/*
 * Tests the Add VMs button in the main header. An administrator gets agent instructions for this
 * machine and a downloadable agent archive for a remote one, while a viewer gets only a message.
 * Components are found by id across the UI and its open windows.
 */
package com.torrenex.web.application.main.addvms;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrenex.data.agent.ArchiveFileType;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.download.DownloadExtension;
import com.vaadin.server.ConnectorResource;
import com.vaadin.server.Extension;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

public class AddVmsButtonTest extends UiTest {

	/**
	 * Clicks the main header's Add VMs button.
	 */
	private void clickInHeader() {
		app.enterApplication();
		find(AddVmsButton.class, AddVmsButton.ADD_VMS_BUTTON).click();
	}

	private void choose(String option) {
		clickInHeader();
		// Options are buttons whose caption equals the option text; get() fails the test when none
		// matches.
		findAll(Button.class).stream().filter(button -> option.equals(button.getCaption())).findFirst().get().click();
	}

	@Test
	public void showsTheAgentParameterForThisMachine() throws Exception {
		app.login("admin", "admin", null);
		choose(AddVmsButton.THIS_MACHINE);
		// The instructions are HTML, so the agent parameter must be followed by a closing quote
		// and the end of a div.
		assertTrue(find(Label.class, AddLocalVmsWindow.INSTRUCTIONS_LABEL).getValue().contains("-javaagent:" + server.getJarPath() + "\"</div>"));
	}

	@Test
	public void downloadsTheChosenAgentArchiveForARemoteMachine() throws Exception {
		app.login("admin", "admin", null);
		choose(AddVmsButton.REMOTE_MACHINE);
		find(AbstractSelect.class, AddRemoteVmsWindow.AGENT_SELECT).setValue(ArchiveFileType.TAR_GZ);
		Extension download = find(Button.class, AddRemoteVmsWindow.DOWNLOAD_BUTTON).getExtensions().iterator().next();
		// After ungzipping, the first 512 bytes are a tar header whose first 100 bytes hold the
		// name of the first entry.
		try (InputStream in = new GZIPInputStream(((ConnectorResource) ((DownloadExtension) download).getFileDownloadResource()).getStream().getStream())) {
			byte[] header = new byte[512];
			assertEquals(512, in.readNBytes(header, 0, 512));
			assertTrue(new String(header, 0, 100).startsWith("torrenex/torrenex.jar"));
		}
	}

	@Test
	public void refusesViewers() throws Exception {
		app.login("newbie", "changeme", null);
		clickInHeader();
		// A viewer gets just an Information message: it is the only window, and no Add VMs window
		// opens.
		assertEquals("Information", lastWindow().getCaption());
		assertEquals(1, app.getWindows().size());
	}
}
