package com.ibm.rational.common.test.editor.framework.kernel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.jface.viewers.TreeViewer;

/** The tree viewer of a test editor, which lets the editor find the item of an element. */
public class TestEditorTreeViewer extends TreeViewer {

	public TestEditorTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	public TestEditorTreeViewer(Tree tree) {
		super(tree);
	}

	/** @return the tree item that shows the element, or null when it isn't shown */
	public Widget testFindItem(Object element) {
		return findItem(element);
	}
}
