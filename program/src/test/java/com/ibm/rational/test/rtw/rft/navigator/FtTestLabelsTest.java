/*
 * Checks what the navigator's extension registry supplies for the functional-test resource type:
 * its category id and a label provider of the expected class. It then checks that provider's text
 * and image for a fresh, empty script in a throwaway project. The project is created at the start
 * and deleted in the finally block, so create fails if a project named "Ft" survives from an
 * earlier run.
 */
package com.ibm.rational.test.rtw.rft.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.ui.UiThread;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Test Navigator's labels of functional test scripts, from the label provider that the
 * navigator's registry makes for their resource type: the script's name without its extension, and
 * its icon marked missing where the functional tester is not installed (as here).
 */
@Tag("eclipse")
class FtTestLabelsTest {

	@Test
	void aFunctionalTestScriptIsNamedWithoutItsExtensionAndMarkedMissingWithoutTheTester() throws Exception {
		TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
		assertEquals("com.ibm.rational.test.rtw.rft.navigator.scripts",
				registry.getTestResourceCategoryForResourceType(RftTestContributor.FT_TEST_NAVIGATOR_TYPE).getId());
		ILabelProvider labels = assertInstanceOf(FtTestLabelProvider.class,
				registry.getTestResourceTypeDescriptor(RftTestContributor.FT_TEST_NAVIGATOR_TYPE).createLabelProvider());
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Ft");
		project.create(null);
		project.open(null);
		try {
			IFile script = project.getFile("Login.testsuite");
			// An empty file is enough, because the asserted label only drops the extension:
			// "Login.testsuite" gives "Login".
			script.create(new ByteArrayInputStream(new byte[0]), true, null);
			assertEquals("Login", labels.getText(script));
			// The image assertion below holds only in a workbench without the tester installed, so
			// this precondition is checked first.
			assertFalse(IsFtInstalled.isFtInstalled());
			// assertSame requires the provider to return the very image that the plug-in's
			// registry holds under "MISSING", not an equal copy.
			UiThread.run(() -> {
				Image missing = RftNavigatorPlugin.getDefault().getImageRegistry().get("MISSING");
				assertNotNull(missing);
				assertSame(missing, labels.getImage(script));
			});
		} finally {
			project.delete(true, null);
		}
	}
}
