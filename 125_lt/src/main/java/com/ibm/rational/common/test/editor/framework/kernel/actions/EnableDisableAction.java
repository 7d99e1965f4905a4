package com.ibm.rational.common.test.editor.framework.kernel.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Disables the selected elements of a test when they are all enabled, else enables them all. The
 * action follows the selection of the viewers it listens to (the editor's tree when asked).
 */
public class EnableDisableAction extends Action implements ISelectionChangedListener {

	private final TestEditor m_editor;
	private IStructuredSelection m_selection = StructuredSelection.EMPTY;
	private boolean m_refreshSelection;

	/** @param trackEditorSelection whether the action follows the editor's tree selection */
	public EnableDisableAction(TestEditor editor, boolean trackEditorSelection) {
		m_editor = editor;
		setEnabled(false);
		updateLabel();
		if (trackEditorSelection && editor.getForm() != null)
			editor.getForm().getTreeSection().getTreeView().addPostSelectionChangedListener(this);
	}

	/** Whether the editor shows the selection's details again after the change. */
	public void setRefreshSelection(boolean refresh) {
		m_refreshSelection = refresh;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		m_selection = (IStructuredSelection) event.getSelection();
		setEnabled(isElements(m_selection));
		updateLabel();
	}

	private static boolean isElements(IStructuredSelection selection) {
		if (selection.isEmpty())
			return false;
		for (Object o : selection.toList())
			if (!(o instanceof CBActionElement) || ((CBActionElement) o).getParent() == null)
				return false;
		return true;
	}

	private static boolean allEnabled(IStructuredSelection selection) {
		for (Object o : selection.toList())
			if (!((CBActionElement) o).isEnabled())
				return false;
		return true;
	}

	private void updateLabel() {
		boolean disable = isElements(m_selection) && allEnabled(m_selection);
		setText(TestEditorPlugin.getString(disable ? "Label.Disable" : "Label.Enable")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void run() {
		runOn(m_selection, false);
	}

	/** Toggles the elements of the selection, as a control of the details asks, whether or not the action is enabled. */
	public void runOn(IStructuredSelection selection) {
		runOn(selection, true);
	}

	/** Toggles the elements of the selection; @param force whether to run though the action is disabled */
	public void runOn(IStructuredSelection selection, boolean force) {
		if (!isElements(selection) || (!force && !isEnabled()))
			return;
		boolean enable = !allEnabled(selection);
		for (Object o : selection.toList()) {
			CBActionElement e = (CBActionElement) o;
			if (e.isEnabled() != enable) {
				e.setEnabled(enable);
				ModelStateManager.setStatusModified(e, null, m_editor);
			}
			m_editor.refresh(e);
		}
		m_selection = selection;
		updateLabel();
		if (m_refreshSelection)
			m_editor.refreshDetails();
	}
}
