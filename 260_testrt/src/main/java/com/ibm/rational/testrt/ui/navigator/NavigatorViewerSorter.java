/*
 * Orders navigator entries by category. The test root container gets a fixed negative category,
 * result files are categorized by their age in seconds, and everything else uses the C element
 * sorter's categories. A preference flips the sign of the age, choosing whether newer or older
 * results come first.
 */
package com.ibm.rational.testrt.ui.navigator;

import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;
import com.ibm.rational.testrt.test.model.TestRootContainer;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;

import org.eclipse.cdt.ui.CElementSorter;
import org.eclipse.core.resources.IFile;

public class NavigatorViewerSorter extends CElementSorter {

	public NavigatorViewerSorter() {
	}

	@Override
	public int category(Object element) {
		if (element instanceof TestRootContainer) {
			// Lower categories sort first, so this fixed negative value puts the root ahead of
			// elements with higher categories.
			return -501;
		} else if (element instanceof IFile) {
			IFile file = (IFile) element;
			TestResourceType type = NavigatorLabelProvider.GetTypeByExt(file.getFileExtension());
			int date;
			boolean sortpref;
			// result files are ordered by their age in seconds
			switch (type) {
				case TestResults:
					sortpref = UIPrefs.GetBoolean("sort_result_by_date_ascent"); //$NON-NLS-1$
					long oldfile = RunUtils.getDate(file.getName(), "test_results"); //$NON-NLS-1$
					long now = System.currentTimeMillis();
					// The age is computed in seconds. For example, a file dated 90,000 ms before
					// now gives 90. Math.abs makes a date in the future count as a positive age
					// too.
					date = (int) (Math.abs(oldfile-now) / 1000);
					// With the preference off, newer files have smaller ages and come first. With
					// it on, older files get more negative categories and come first.
					return (sortpref?-date:date);
					
				case ApplicationResults:
					sortpref = UIPrefs.GetBoolean("sort_result_by_date_ascent"); //$NON-NLS-1$
					oldfile = RunUtils.getDate(file.getName(), "testapp_results"); //$NON-NLS-1$
					now = System.currentTimeMillis();
					date = (int) (Math.abs(oldfile-now) / 1000);
					return (sortpref?-date:date);
					
				default:
					break;
			}
		}
		return super.category(element);
	}
}
