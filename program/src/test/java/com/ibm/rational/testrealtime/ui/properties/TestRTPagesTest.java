/*
 * Exercises two of the tool's workbench pages, created through the extension registry as the
 * workbench would create them. The property page test gives a new C-natured project to the page
 * and ticks the page's first check box. It then checks that a default configuration exists at
 * once, and that OK activates the project with that configuration. The preference page test points
 * the target package search path at a temp folder holding one package, and checks that OK makes
 * the core find that package by its declared name. Both tests run their UI work inside syncExec
 * and carry any failure out in an AtomicReference, so cleanup runs before the error is rethrown on
 * the test thread.
 */
package com.ibm.rational.testrealtime.ui.properties;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;
import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;
import com.ibm.rational.testrt.ui.preferences.PreferenceConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The test tool's pages as the workbench declares them: a C project's property page, which activates
 * the tool with a default configuration, and the target deployment packages' preference page, whose
 * search path the core then scans.
 */
@Tag("eclipse")
class TestRTPagesTest {

	@Test
	void activatingOnThePropertyPageMakesTheDefaultConfigurationActive() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("TestRTPagesC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// The C nature makes the project one that the C core model treats as a C project; it is
		// handed to the page below in that form.
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		// Holds whatever the UI work throws, so the shell is disposed and the project deleted
		// before the failure is rethrown as an AssertionError.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				PropertyPage page = null;
				// If several elements matched, the last one would win. If no extension has this
				// id, page stays null and the assertNotNull below fails.
				for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.propertyPages")) {
					if ("com.ibm.rational.testrealtime.cdt.TestRTPropertyPage".equals(e.getAttribute("id"))) {
						page = (PropertyPage) e.createExecutableExtension("class");
					}
				}
				assertNotNull(page);
				page.setElement(CoreModel.getDefault().create(project));
				page.createControl(shell);
				// The first check box found by a depth-first walk of the page's controls is taken
				// to be the activation box.
				Button activate = findCheck(shell);
				assertFalse(activate.getSelection());
				activate.setSelection(true);
				// setSelection alone sends no event, so the Selection listeners are called by
				// hand, as a click would call them.
				activate.notifyListeners(SWT.Selection, null);
				// The configuration is already made when the box is ticked, before performOk runs.
				assertArrayEquals(new String[] { TestRT.getDefaultConfigurationName() }, TestRTActions.getConfigurationNames(project));
				assertTrue(page.performOk());
				assertTrue(TestRTActions.isActivated(project));
				assertEquals(TestRT.getDefaultConfigurationName(), TestRTActions.getActiveConfigurationName(project));
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		project.delete(true, true, null);
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
	}

	/**
	 * Walks depth-first in child order and returns a check-style Button as soon as it meets one.
	 * Each Composite child is searched fully before its next sibling. Returns null when the whole
	 * tree has no check box.
	 */
	private static Button findCheck(Composite parent) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && (c.getStyle() & SWT.CHECK) != 0) {
				return (Button) c;
			}
			Button b = c instanceof Composite ? findCheck((Composite) c) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	void theSearchPathOfThePreferencePageFindsATargetPackage(@TempDir Path dir) throws Exception {
		// The package folder is named gcc, but its ini declares NAME HostGcc. The core finds the
		// package by that declared name, not by the folder name, as the assertThrows below shows.
		Files.createDirectory(dir.resolve("gcc"));
		Files.writeString(dir.resolve("gcc/gcc.ini"), "NAME = \"HostGcc\";\nLANGUAGE = \"C\";\n");
		IPreferenceStore store = TestRTUICommonPlugin.getDefault().getPreferenceStore();
		// a folder of the path that does not exist is passed over
		store.setValue(PreferenceConstants.P_SEARCH_PATH, dir.resolve("none") + File.pathSeparator + dir);
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
					"com.ibm.rational.testrt.ui.preferences.TDPPreferencePage");
			Shell shell = new Shell(Display.getDefault());
			try {
				assertNotNull(node);
				node.createPage();
				node.getPage().createControl(shell);
				assertTrue(node.getPage().performOk());
				// The full path is the absolute search folder joined to the package folder by the
				// platform separator, for example the temp folder followed by gcc.
				assertEquals(dir.toFile().getAbsolutePath() + File.separator + "gcc", TestRT.getTargetPackageByName("HostGcc").fullPath());
				assertThrows(Exception.class, () -> TestRT.getTargetPackageByName("gcc"));
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				if (node != null) {
					node.disposeResources();
				}
				shell.dispose();
				// The search path is reset both in the store and, through setTDPSearchPath, in the
				// core, so later tests do not scan the temp folder.
				store.setToDefault(PreferenceConstants.P_SEARCH_PATH);
				TestRT.setTDPSearchPath(store.getString(PreferenceConstants.P_SEARCH_PATH));
			}
		});
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
	}
}
