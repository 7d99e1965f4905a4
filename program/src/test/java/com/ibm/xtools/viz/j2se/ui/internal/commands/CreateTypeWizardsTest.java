/*
 * Checks that the Java visualisation's New Class and New Interface wizards open on a page preset
 * to the package stored under "DefaultPackageID" in the plugin's preferences. The test builds a
 * temporary Java project with one source folder and one package, and stores that package's handle
 * in the preference. It then drives each wizard through page() on the UI thread. Afterwards it
 * resets the preference and deletes the project, whether or not the asserts passed.
 */
package com.ibm.xtools.viz.j2se.ui.internal.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIPlugin;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.wizards.NewElementWizard;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The Java visualisation's New Class and New Interface wizards (365), preset to the default package of its preferences. */
@Tag("eclipse")
class CreateTypeWizardsTest {

	/**
	 * The wizard is initialised with an empty selection, so a preset package can only come from
	 * the wizard itself. The package is read before finish() and returned. The finally block
	 * closes the dialog only while it still has a shell, so a dialog that finish() already took
	 * down is not closed again.
	 */
	static IPackageFragment page(NewElementWizard wizard, String typeName) throws Exception {
		return UiThread.call(() -> {
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			try {
				NewTypeWizardPage page = (NewTypeWizardPage) dialog.getCurrentPage();
				// In JDT's NewTypeWizardPage, the second argument true leaves the name field
				// editable.
				page.setTypeName(typeName, true);
				IPackageFragment preset = page.getPackageFragment();
				dialog.finish();
				return preset;
			} finally {
				if (dialog.getShell() != null)
					dialog.close();
			}
		});
	}

	@Test
	void theFirstPageTakesTheDefaultPackageAndFinishingCreatesNothing() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("VizJava");
		project.create(null);
		project.open(null);
		try {
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { JavaCore.NATURE_ID });
			project.setDescription(description, null);
			IFolder src = project.getFolder("src");
			src.create(true, true, null);
			IJavaProject java = JavaCore.create(project);
			java.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) }, null);
			IPackageFragment pack = java.getPackageFragmentRoot(src).createPackageFragment("com.acme.model", true, null);

			// A JDT handle identifier is a string from which JDT can rebuild the same package
			// element, so assertEquals can compare the wizards' preset with pack.
			UMLJDTUIPlugin.getDefault().getPreferenceStore().setValue("DefaultPackageID", pack.getHandleIdentifier());
			assertEquals(pack, page(new CreateClassWizard(new CreateClassCommand()), "Order"));
			assertEquals(pack, page(new CreateInterfaceWizard(new CreateInterfaceCommand()), "Priced"));
			// page() calls finish(), yet the test expects no Order.java to exist afterwards.
			assertFalse(pack.getCompilationUnit("Order.java").exists());
		} finally {
			// Restoring the default keeps the handle of a deleted project out of later tests.
			UMLJDTUIPlugin.getDefault().getPreferenceStore().setToDefault("DefaultPackageID");
			project.delete(true, true, null);
		}
	}
}
