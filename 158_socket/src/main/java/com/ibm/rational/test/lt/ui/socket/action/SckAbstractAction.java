/*
 * Base editor action delegate for socket tests that remembers the active editor and the latest
 * selection the workbench reports. Subclasses read the selection through getters that pick out
 * connects, packets, sends or receives. They push new selections back through the editor site's
 * selection provider. setActiveEditor and selectionChanged must run first, because every helper
 * reads the stored fields.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

/**
 * SckAbstractAction is an abstract editor action for socket tests
 *
 */
public abstract class SckAbstractAction implements IEditorActionDelegate {

	/**
	 * Set by setActiveEditor; every helper below reads it through the editor site or a cast.
	 */
	protected IEditorPart targetEditor;
	protected ISelection currentSelection;
	/**
	 * True only when the active editor is a LoadTestEditor, which is the cast that getTest makes.
	 */
	protected boolean isLoadTestEditor;

	/*
	 * @see IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart _targetEditor)
	{
		this.targetEditor = _targetEditor;
		isLoadTestEditor = targetEditor instanceof LoadTestEditor;
	}

	/* @see IActionDelegate#selectionChanged(IAction, ISelection) 
	 **/	
	public void selectionChanged(IAction action, ISelection selection)
	{
		this.currentSelection = selection;		
	}

	/**
	 * Throws ClassCastException when the editor is not a LoadTestEditor, so callers check
	 * isLoadTestEditor first.
	 */
	protected LTTest getTest()
	{
		LoadTestEditor editor = (LoadTestEditor)targetEditor;
		LTTest test = editor.getTest();
		return test;
	}

	protected TestEditor getTestEditor()
	{
		return (TestEditor)targetEditor;
	}

	/**
	 * Clears the editor's selection by passing null to the selection provider.
	 */
	protected void setEmptySelection()
	{
		targetEditor.getEditorSite().getSelectionProvider().setSelection(null);
	}

	protected void setSelection(Object element)
	{
		// Wraps the single element as a one-element selection.
		StructuredSelection selection = new StructuredSelection(element);
		targetEditor.getEditorSite().getSelectionProvider().setSelection(selection);
	}

	/**
	 * Selects all the given actions at once, in list order.
	 */
	protected void setSelection(List<? extends SckTesterAction> results)
	{
		StructuredSelection selection = new StructuredSelection((List<? extends SckTesterAction>)results);
		targetEditor.getEditorSite().getSelectionProvider().setSelection(selection);

	}


	/**
	 * Get all connect objects that are selected
	 * @return all selected connect objects
	 */
	protected List<SckConnect> getAllConnectFromSelection()
	{
		// Keeps selection order; a selection that is null or not structured gives an empty list,
		// and the other getters behave the same way.
		List<SckConnect> list = new ArrayList<SckConnect>();	 
		
		if( currentSelection instanceof IStructuredSelection ) 	{
			Iterator<?> it = ((IStructuredSelection)currentSelection).iterator();
			while(it.hasNext())	{
				Object object = it.next();
				if( object instanceof SckConnect )
					list.add((SckConnect)object);
			}
		}

		return list;
	}

	/**
	 * Get all packet objects that are selected
	 * @return all selected packet objects
	 */
	protected List<SckPacket> getAllPacketFromSelection()
	{
		// Matches SckPacket and any subtype of it.
		List<SckPacket> list = new ArrayList<SckPacket>();	
		
		if( currentSelection instanceof IStructuredSelection )	{
			Iterator<?> it = ((IStructuredSelection)currentSelection).iterator();
			
			while(it.hasNext()) {
				Object object = it.next();
				if( object instanceof SckPacket )
					list.add((SckPacket)object);
			}
		}

		return list;
	}

	/**
	 * Get all send objects that are selected
	 * @return all selected send objects
	 */
	protected List<SckSend> getAllSendFromSelection()
	{
		List<SckSend> list = new ArrayList<SckSend>();	
		
		if( currentSelection instanceof IStructuredSelection )
		{
			Iterator<?> it = ((IStructuredSelection)currentSelection).iterator();
			while(it.hasNext())
			{
				Object object = it.next();
				if( object instanceof SckSend )
					list.add((SckSend)object);
			}
		}

		return list;
	}

	/**
	 * Get all receive objects that are selected
	 * @return all selected receive objects
	 */
	protected List<SckReceive> getAllReceiveFromSelection()
	{
		List<SckReceive> list = new ArrayList<SckReceive>();	
		
		if( currentSelection instanceof IStructuredSelection )
		{
			Iterator<?> it = ((IStructuredSelection)currentSelection).iterator();
			while(it.hasNext())
			{
				Object object = it.next();
				if( object instanceof SckReceive )
					list.add((SckReceive)object);
			}
		}

		return list;
	}
}
