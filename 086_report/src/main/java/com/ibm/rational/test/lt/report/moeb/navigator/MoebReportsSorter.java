/*
 * Sorts report files newest first by their creationTime property in milliseconds; a file without
 * the property counts as time 0 and sorts last. The comparison label is the name up to the last
 * underscore, and it is given only to files that have the property.
 */
package com.ibm.rational.test.lt.report.moeb.navigator;

import com.ibm.rational.test.lt.navigator.ITestFileComparator;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import org.eclipse.core.resources.IFile;

public class MoebReportsSorter implements ITestFileComparator {

	private final ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();

	@Override
	public String getComparisonLabel(Object element) {
		if (element instanceof IFile) {
			ITestFile file = root.findFile(((IFile) element).getFullPath());
			if (file.getProperty("creationTime") != null) {
				int delimiter = file.getName().lastIndexOf('_');
				return delimiter != -1 ? file.getName().substring(0, delimiter) : file.getName();
			}
		}
		return null;
	}

	public int compare(Object e1, Object e2) {
		long date1 = extractTime(e1);
		long date2 = extractTime(e2);
		// The arguments are swapped so larger times come first: times 200 and 100 compare as
		// negative, and 200 sorts ahead.
		return Long.compare(date2, date1);
	}

	private long extractTime(Object e) {
		if (e instanceof IFile) {
			ITestFile file = root.findFile(((IFile) e).getFullPath());
			String s = file.getProperty("creationTime");
			if (s != null) {
				return Long.parseLong(s);
			}
		} else {
			// Any element that is not a file is rejected.
			throw new IllegalArgumentException();
		}
		return 0;
	}
}
