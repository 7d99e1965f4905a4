package com.ibm.rational.test.lt.execution.results.view.data;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Shows the values whose labels are among its values (mode 1), are not (mode 0), or match them as
 * regular expressions (mode 2).
 */
public class LabelFilter extends DataFilter {
	private int excludeIncludeMode;
	private final EList<String> filterValues = new BasicEList<String>();

	public int getExcludeIncludeMode() {
		return excludeIncludeMode;
	}

	public void setExcludeIncludeMode(int excludeIncludeMode) {
		this.excludeIncludeMode = excludeIncludeMode;
	}

	public EList<String> getFilterValues() {
		return filterValues;
	}
}
