/*
 * Tests choosing a POJO method for a transaction by browsing classes, either of a connected VM or
 * of the class archive. chooseMethod picks a class and then one of its methods, and value reads
 * the fields the choice fills in. The second test runs the first through JUnit inside a new class
 * loader, with java.class.path naming only the JUnit jar, so the browse still finds the
 * application's classes when they come from a loader of their own.
 */
package com.torrenex.web.config.recording.transactions.other;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrenex.agent.descriptor.MethodDescriptor;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.config.common.vmselect.VmSelector;
import com.torrenex.web.config.recording.RecordingGroupView;
import com.torrenex.web.config.recording.RecordingTest;
import com.torrenex.web.config.recording.browse.BrowseFieldFactory;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.ui.Field;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;

public class MethodSelectionFormTest extends RecordingTest {

	/**
	 * Class rows are MethodItems with only a name, so a fresh MethodItem must equal the listed
	 * row; the method list that opens after OK holds MethodDescriptors as item data, matched by
	 * method name, so the first overload with that name is taken.
	 */
	private static void chooseMethod(String className, String methodName) {
		ItemContainer classes = find(lastWindow(), ItemContainer.class, null);
		assertTrue(classes.containsId(new MethodItem(className, null)));
		classes.setValue(Collections.singleton(new MethodItem(className, null)));
		click(ButtonBox.OK_ID);
		ItemContainer methods = find(lastWindow(), ItemContainer.class, null);
		methods.setValue(methods.getItemIds().stream().filter(item -> ((MethodDescriptor) ((MethodItem) item).getData()).getMethodName().equals(methodName)).findFirst().get());
		click(ButtonBox.OK_ID);
	}

	/**
	 * Reads a field of the newest window, where the chosen method is written.
	 */
	private static Object value(String id) {
		return find(lastWindow(), Field.class, id).getValue();
	}

	@Test
	public void choosesMethodsFromTheClassesOfAConnectedVmAndOfTheArchive() throws Exception {
		open("admin", "admin");
		newGroup("Pojo", "transactionSettings");
		next();
		click("addAction");
		menu("POJO methods");
		next();

		click(BrowseFieldFactory.BROWSE_BUTTON_ID);
		// Lists the classes of the VM named "standin"; the assertions show these include this
		// application's own classes.
		menu("From a connected VM");
		click(VmSelector.SELECT_BUTTON_ID);
		ItemContainer vms = find(lastWindow(), ItemContainer.class, null);
		vms.setValue(vms.getItemIds().stream().filter(item -> ((MethodItem) item).getName().equals("standin")).findFirst().get());
		click(ButtonBox.OK_ID);
		chooseMethod(RecordingGroupView.class.getName(), "getViewKey");
		assertEquals(RecordingGroupView.class.getName(), value("declaringClassName"));
		assertEquals("getViewKey", value("methodName"));
		// JVM descriptor of a method with no parameters that returns a String.
		assertEquals("()Ljava/lang/String;", value("methodSignature"));

		click(BrowseFieldFactory.BROWSE_BUTTON_ID);
		menu("From the class archive");
		chooseMethod(WebApplication.class.getName(), "isStandalone");
		assertEquals(WebApplication.class.getName(), value("declaringClassName"));
		// "()Z" is the descriptor of a method with no parameters that returns a boolean.
		assertEquals("()Z", value("methodSignature"));
	}

	/**
	 * As under mvn exec:java: the program runs in a class loader of its own, and java.class.path
	 * names only the launcher.
	 */
	@Test
	public void choosesFromTheClassesOfTheApplicationsOwnClassLoader() throws Exception {
		// Each class path entry becomes a URL of the new loader, so it sees the same classes as
		// this run.
		String classPath = System.getProperty("java.class.path");
		List<URL> urls = new ArrayList<>();
		for (String entry : classPath.split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		// Points java.class.path at the jar holding JUnit's Test annotation alone, and the finally
		// block restores it for later tests.
		System.setProperty("java.class.path", new File(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		// The platform loader as parent keeps the application classes out of the system class
		// path, so they are loaded anew by this loader; closing it frees the opened jars.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Class<?> request = loader.loadClass(Request.class.getName());
			Class<?> junit = loader.loadClass(JUnitCore.class.getName());
			// JUnit and this test class are loaded through the new loader and called by
			// reflection, because their types from the current loader would be different classes.
			Object result = junit.getMethod("run", request).invoke(junit.getConstructor().newInstance(), request.getMethod("method", Class.class, String.class)
					.invoke(null, loader.loadClass(getClass().getName()), "choosesMethodsFromTheClassesOfAConnectedVmAndOfTheArchive"));
			// An empty failure list prints as "[]", so any failure of the inner run fails this
			// test.
			assertEquals("[]", result.getClass().getMethod("getFailures").invoke(result).toString());
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}
}
