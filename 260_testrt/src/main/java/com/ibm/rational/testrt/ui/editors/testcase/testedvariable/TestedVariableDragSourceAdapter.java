/*
 * Fills drag data for a tree of tested variables with text made of the active editor's file path,
 * a fixed marker, and the existing id of the first selected element. It expects the active
 * editor's input to be a FileEditorInput and the selected element to be an EObjectWithID.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.ui.part.FileEditorInput;

public class TestedVariableDragSourceAdapter extends DragSourceAdapter
{

	private TreeViewer	viewer;

	public TestedVariableDragSourceAdapter(TreeViewer _viewer)
	{
		viewer = _viewer;
	}
	
	@Override
	public void dragSetData(DragSourceEvent event)
	{
		// Only text transfers are filled here; any other data type is left to the superclass.
		if(TextTransfer.getInstance().isSupportedType(event.dataType))
		{
			FileEditorInput fei = (FileEditorInput)TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput();
		    String tc_path = fei.getFile().getFullPath().toOSString();
		    EObjectWithID obj = (EObjectWithID)((IStructuredSelection)viewer.getSelection()).getFirstElement();
		    String obj_id = obj.getExistingId();
			// The fixed marker sits between the file path and the object id in the transferred
			// text.
			event.data = tc_path+"<com.ibm.rational.testrt.test.ui>"+obj_id;
		}
		
		super.dragSetData(event);
	}	
	
}
