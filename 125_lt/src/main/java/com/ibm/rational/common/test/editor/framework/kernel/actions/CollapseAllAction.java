/*
 * An action that collapses every node of the tree viewer passed to its constructor. Its label is
 * the plugin string Action.CollapseAll, and its icon comes from the plugin's image manager.
 */
package com.ibm.rational.common.test.editor.framework.kernel.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.AbstractTreeViewer;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/** Collapses every node of a tree. */
public class CollapseAllAction extends Action {

	private final AbstractTreeViewer m_viewer;

	public CollapseAllAction(AbstractTreeViewer viewer) {
		super(TestEditorPlugin.getString("Action.CollapseAll")); //$NON-NLS-1$
		m_viewer = viewer;
		setImageDescriptor(TestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "collapseall.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void run() {
		m_viewer.collapseAll();
	}
}
