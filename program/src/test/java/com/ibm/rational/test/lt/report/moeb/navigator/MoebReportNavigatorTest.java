/*
 * Creates a project holding two report files whose names differ only in their trailing time in
 * milliseconds. It waits for the test workspace to index them, then checks how the navigator
 * labels and sorts them. The project is deleted at the end whatever the outcome.
 */
package com.ibm.rational.test.lt.report.moeb.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.navigator.ITestFileComparator;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.provider.LtLabelProvider;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Reports in the test navigator: a .moebreport file is a report of the test workspace, with its
 * creation time from its name; the navigator names it by its test and time and sorts the newest first.
 */
@Tag("eclipse")
@SuppressWarnings("restriction")
class MoebReportNavigatorTest {

	@Test
	void reportsAreNamedByTheirTestAndTimeAndSortedNewestFirst() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebReportList");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" });
		project.create(description, null);
		project.open(null);
		try {
			// The number after the underscore is the report's creation time in milliseconds; these
			// two are 500 seconds apart.
			IFile older = project.getFile("Login_1700000000000.moebreport");
			IFile newer = project.getFile("Login_1700000500000.moebreport");
			older.create(new ByteArrayInputStream(new byte[] { 'P', 'K' }), true, null);
			newer.create(new ByteArrayInputStream(new byte[] { 'P', 'K' }), true, null);
			ITestFile indexed = null;
			// Polls every 50 ms, up to 400 times (about 20 seconds), until both files are found in
			// the test workspace.
			for (int i = 0; i < 400 && (indexed == null || LtWorkspace.INSTANCE.getRoot().findFile(newer.getFullPath()) == null); i++) {
				Thread.sleep(50);
				indexed = LtWorkspace.INSTANCE.getRoot().findFile(older.getFullPath());
			}
			assertEquals("com.ibm.rational.test.lt.report.moeb.reportResource", indexed.getResourceType());
			// The creationTime property comes from the file name, not from when the file was
			// created here.
			assertEquals("1700000000000", indexed.getProperty("creationTime"));

			// A medium date and medium time in the default locale, the format the label is
			// expected to use.
			String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(new Date(1700000000000L));
			assertEquals("Login [" + date + "]", new LtLabelProvider().getText(older));
			ITestFileComparator sorter = LtNavigatorPlugin.getDefault().getExtensionRegistry()
					.getTestResourceCategoryForResourceType("com.ibm.rational.test.lt.report.moeb.reportResource").createNameComparator();
			// The comparison label keeps only the test name, so the two reports differ only by
			// time, and the newer one sorts first.
			assertEquals("Login", sorter.getComparisonLabel(older));
			assertTrue(sorter.compare(newer, older) < 0);
		} finally {
			project.delete(true, null);
		}
	}
}
