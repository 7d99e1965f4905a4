package com.ibm.rational.test.lt.execution.results.view.countertree;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.RPTStatTreeViewer;

/**
 * A counter tree node of a counter that the run makes when it is asked for (a dynamic counter), at
 * its counter path.
 */
public class DynamicCounterTreeObject extends TreeObject implements IAddCountersReadyTreeObject {
	private final StringList basePath;

	public DynamicCounterTreeObject(StringList basePath, RPTStatTreeViewer treeViewer, TreeObject parent) {
		super(basePath.get(basePath.size() - 1), null, treeViewer, parent);
		this.basePath = basePath;
	}

	public StringList getBasePath() {
		return basePath;
	}
}
