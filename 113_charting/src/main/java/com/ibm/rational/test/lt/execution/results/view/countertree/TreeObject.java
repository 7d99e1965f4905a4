package com.ibm.rational.test.lt.execution.results.view.countertree;

import com.ibm.rational.test.lt.execution.results.view.RPTStatTreeViewer;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;

/**
 * A node of a counter tree: what it holds (a list of the run's model objects, or nothing), its name
 * and icon, its parent and the tree that shows it. A node holds no children of its own.
 */
public class TreeObject {
	private final TreeObject parent;
	private final RPTStatTreeViewer treeViewer;
	private final Object containedObject;
	private final String name;

	public TreeObject(String name, Object containedObject, RPTStatTreeViewer treeViewer, TreeObject parent) {
		this.name = name;
		this.containedObject = containedObject;
		this.treeViewer = treeViewer;
		this.parent = parent;
	}

	public TreeObject getParent() {
		return parent;
	}

	public RPTStatTreeViewer getTreeViewer() {
		return treeViewer;
	}

	public Object getContainedObject() {
		return containedObject;
	}

	/** The name of what the node holds, as the model names it. */
	public String getNonTranslatedName() {
		return name;
	}

	public boolean hasChildren() {
		return getChildren().length > 0;
	}

	public TreeObject[] getChildren() {
		return new TreeObject[0];
	}

	/** The plug-in that holds the node's icon. */
	public String getImageBundleId() {
		return "com.ibm.rational.test.lt.execution.results"; //$NON-NLS-1$
	}

	/** The node's icon in that plug-in. */
	public String getImageBundleRelativePath() {
		return "icons/obj16/perf_counter_folder.gif"; //$NON-NLS-1$
	}

	/** The node's name as it is shown. */
	@Override
	public String toString() {
		return StringTranslationManager.getInstance().translate(name);
	}
}
