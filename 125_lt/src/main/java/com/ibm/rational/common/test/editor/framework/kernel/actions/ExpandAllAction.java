/*
 * An action that expands every node of the tree viewer passed to its constructor. Its label is the
 * plugin string Action.ExpandAll, and its icon comes from the plugin's image manager.
 */
package com.ibm.rational.common.test.editor.framework.kernel.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.AbstractTreeViewer;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/** Expands every node of a tree. */
public class ExpandAllAction extends Action {

	private final AbstractTreeViewer m_viewer;

	public ExpandAllAction(AbstractTreeViewer viewer) {
		super(TestEditorPlugin.getString("Action.ExpandAll")); //$NON-NLS-1$
		m_viewer = viewer;
		setImageDescriptor(TestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "expandall.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void run() {
		m_viewer.expandAll();
	}
}
