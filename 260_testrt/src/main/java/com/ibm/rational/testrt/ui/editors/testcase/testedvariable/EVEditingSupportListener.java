/*
 * Keeps the image in column 3 of the first selected tree row in step with a cell editor. Each
 * value change marks the edit as changed and shows the image for the editor's current value. On
 * cancel, the image for the tested variable is shown again, but only after a change.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

class EVEditingSupportListener implements ICellEditorListener
{
	boolean opchanged;
	final TVMultiEBlock.EVEditingSupport support;
	
	EVEditingSupportListener(TVMultiEBlock.EVEditingSupport support)
	{
		this.support = support;
		opchanged = false;
	}

	public void applyEditorValue()
	{
	}

	public void cancelEditor()
	{
		if (opchanged)
		{
			// Assumes at least one row is selected; getSelection()[0] is the row being edited.
			TreeItem item = ((TreeViewer) support.getViewer()).getTree().getSelection()[0];
			item.setImage(3, TestedVariableUtil.getImageEV(support.cellEditor.getTestedVariable()));
		}
	}

	public void editorValueChanged(boolean oldValidState, boolean newValidState)
	{
		opchanged = true;
		TreeItem item = ((TreeViewer) support.getViewer()).getTree().getSelection()[0];
		item.setImage(3, TestedVariableUtil.getImage(support.cellEditor.currentev));
	}
}
