/*
 * Supplies a JFace TreeViewer with tested variables. The input is a list of top-level variables,
 * and the children of variables, ranges and constructors come from TestedVariableUtil. Parents
 * come from EMF containment. When the viewer's input changes, the provider moves a
 * TestedVariableContentAdapter from the old input to the new one so that model changes refresh the
 * tree, and getTreeView exposes the viewer to that adapter.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class TestedVariableContentProvider implements ITreeContentProvider 
{
	/**
	 * Set on each inputChanged, and null until the viewer first sets an input.
	 */
	private TreeViewer treeView;
	/**
	 * The adapter attached to the current input. Each call to addListenerTo replaces it.
	 */
	private TestedVariableContentAdapter tvAdapter;
	
	/*************************************************************************************************************************/
	/* Method to get the parent of a given element.                                                                          */
	/*************************************************************************************************************************/
	public Object getParent(Object element) 
	{
		// returns the parent of the element
		if (element instanceof EObject)
		{
			// The parent is the object's EMF container. Non-EMF elements have no parent.
			EObject parent = ((EObject)element).eContainer();
			return parent;
		}
		else
		{
			return null;
		}
	}
	
	protected Object[] getChildren(TestedVariable tv)
	{
		return TestedVariableUtil.getChildren(tv);
	}

	protected Object[] getChildren(TestedRange range) 
	{
		return TestedVariableUtil.getChildren(range);
	}

	protected Object[] getChildren(Constructor c) 
	{
		return TestedVariableUtil.getChildren(c);
	}
	
	/*************************************************************************************************************************/
	/* Method to get the children of a given element.                                                                        */
	/*************************************************************************************************************************/
	public Object[] getChildren(Object obj) 
	{
		// returns the children for the given parent object
		if (obj instanceof TestedVariable) 
		{
			return getChildren((TestedVariable) obj);
		}
		else if (obj instanceof TestedRange) 
		{
			return getChildren((TestedRange) obj);
		}
		else if (obj instanceof Constructor) 
		{
			return getChildren((Constructor) obj);
		}
		else 
		{
			// Unknown objects get null instead of an empty array.
			return null;
		}
	}
	
	protected boolean hasChildren(TestedVariable tv)
	{
		return TestedVariableUtil.hasChildren(tv);
	}
	
	protected boolean hasChildren(TestedRange range) 
	{
		return TestedVariableUtil.hasChildren(range);
	}

	protected boolean hasChildren(Constructor c) 
	{
		return TestedVariableUtil.hasChildren(c);
	}
	
	/*************************************************************************************************************************/
	/* Method to check if a given element has any children or not.                                                           */
	/*************************************************************************************************************************/
	public boolean hasChildren(Object obj)
	{
		// returns true if the given object has any children
		if (obj instanceof TestedVariable)
		{
			return hasChildren((TestedVariable) obj);
		}
		else if (obj instanceof TestedRange) 
		{
			return hasChildren((TestedRange) obj);
		}
		else if (obj instanceof Constructor) 
		{
			return hasChildren((Constructor) obj);
		}
		else 
		{
			// Unknown objects report no children.
			return false;
		}
	}

	/*************************************************************************************************************************/
	/* Method to get all the elements in the model.                                                                          */
	/*************************************************************************************************************************/
	public Object[] getElements(Object inputElement) 
	{
		// returns all the elements in the model, i.e. the TestedVariable list
		return ((List<?>) inputElement).toArray();
	}

	/*************************************************************************************************************************/
	/* Methods required to implement org.eclipse.jface.viewers.ITreeContentProvider java interface.                           */
	/*************************************************************************************************************************/
	public void dispose() 
	{
	}

	/*************************************************************************************************************************/
	/* Method to implement the listener of the TestedVariableList.                                                           */
	/*************************************************************************************************************************/
	public void inputChanged(Viewer _viewer, Object oldInput, Object newInput)
	{
		// allows the listening of changes in the model
		if ((oldInput != null) && (oldInput instanceof EObject))
		{
			// The old input is detached before a new adapter is created, because
			// removeListenerFrom can only remove the adapter held in tvAdapter.
			removeListenerFrom((EObject)oldInput); 
		}
		
		// A viewer that is not a TreeViewer fails this cast.
		this.treeView = (TreeViewer)_viewer;
		if ((newInput != null) && (newInput instanceof EObject))
		{
			// Only EMF objects can carry the adapter. Any other input is still displayed, but its
			// changes are not listened to.
			addListenerTo((EObject)newInput);			
		}
	}
	
	protected void addListenerTo(EObject obj) 
	{
		// Each input gets a new adapter, which overwrites the reference to the previous one. The
		// old input must therefore be detached before this call.
		this.tvAdapter = new TestedVariableContentAdapter(this);
		obj.eAdapters().add(this.tvAdapter);
	}

	protected void removeListenerFrom(EObject obj) 
	{
		obj.eAdapters().remove(this.tvAdapter);
	}
	
	public TreeViewer getTreeView()
	{
		// The adapter uses this to find the viewer to refresh. It returns null until inputChanged
		// has run.
		return this.treeView;
	}
}
