package com.ibm.rational.common.test.editor.framework.kernel;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

/**
 * The helper of a test editor's tree viewer: what the editor asks of its tree, the item of an
 * element among it.
 */
public class TestEditorTreeViewer {

	private final TreeViewer m_viewer;

	public TestEditorTreeViewer(TreeViewer viewer) {
		m_viewer = viewer;
	}

	public TreeViewer getViewer() {
		return m_viewer;
	}

	public Tree getTree() {
		return m_viewer.getTree();
	}

	public ISelection getSelection() {
		return m_viewer.getSelection();
	}

	public void setSelection(ISelection selection, boolean reveal) {
		m_viewer.setSelection(selection, reveal);
	}

	public void refresh(boolean updateLabels) {
		m_viewer.refresh(updateLabels);
	}

	/** @return the tree item that shows the element, or null when it isn't shown */
	public Widget testFindItem(Object element) {
		return m_viewer.testFindItem(element);
	}
}
