/*
 * Creates a project named Backups with the test nature, saves a test suite in it, runs doBackup on
 * the file, and finds the backup by its rdcbkp extension. The expected label binds the test's name
 * and the backup's time in the default date-time format. The test then waits until the Test
 * Navigator shows that label under Test Backups. The project is deleted on the display thread
 * whatever the outcome.
 */
package com.ibm.rational.test.lt.navigator;

import static com.ibm.rational.test.lt.navigator.TestNavigatorTest.await;
import static com.ibm.rational.test.lt.navigator.TestNavigatorTest.openNavigator;
import static com.ibm.rational.test.lt.navigator.TestNavigatorTest.shows;
import static com.ibm.rational.test.lt.navigator.TestNavigatorTest.ui;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.navigator.internal.views.TestNavigator;
import com.ibm.rational.test.lt.testeditor.navigation.MSG;
import com.ibm.rational.test.lt.testeditor.wizard.RulesDataCorrelationTestProcessor;

/** The backup that the rules data correlation makes of a test, named in the Test Navigator after its test and time. */
@Tag("eclipse")
class TestBackupNavigatorTest {

	@Test
	void theBackupOfATestIsNamedAfterItsTestAndTime() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Backups");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("Backups");
		description.setNatureIds(new String[] { TestNavigatorTest.NATURE });
		project.create(description, null);
		project.open(null);
		try {
			LTTest test = LttestFactory.eINSTANCE.createLTTest("/Backups/shop.testsuite");
			test.save();
			IFile file = project.getFile("shop.testsuite");
			// Refreshes the file so that the workspace knows of the file that the model saved
			// before doBackup is given it.
			file.refreshLocal(0, null);
			assertTrue(RulesDataCorrelationTestProcessor.doBackup(file));
			IResource backup = null;
			// If several rdcbkp files exist, the last one listed wins; if there is none, backup
			// stays null.
			for (IResource r : project.members())
				if ("rdcbkp".equals(r.getFileExtension()))
					backup = r;
			// shop.testsuite.<time>.rdcbkp
			String time = backup.getFullPath().removeFileExtension().getFileExtension();
			// Dropping rdcbkp from shop.testsuite.<time>.rdcbkp leaves <time> as the extension. It
			// is parsed as a long, and DateFormat formats a Number as milliseconds since the
			// epoch.
			String label = NLS.bind(MSG.RDCBKP_backup, "shop", DateFormat.getDateTimeInstance().format(Long.parseLong(time)));
			TestNavigator navigator = openNavigator();
			await("the backup, in its category", () -> shows(navigator, "Backups", "Test Backups", label));
		} finally {
			ui(() -> {
				project.delete(true, null);
				return null;
			});
		}
	}
}
