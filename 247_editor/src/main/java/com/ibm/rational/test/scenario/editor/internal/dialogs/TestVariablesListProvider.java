/*
 * Content provider that shows the variables of a scope as one flat list. The top level merges the
 * variables of the input scope and of all its child scopes through
 * LightweightSyntheticScope.allChildren. Variable containers expand into their content. A listener
 * on the current input refreshes the viewer on the UI thread whenever the scope's children or
 * properties change.
 */
package com.ibm.rational.test.scenario.editor.internal.dialogs;

import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScopeListener;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarContainer;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class TestVariablesListProvider implements ITreeContentProvider
{
	/**
	 * A shared empty array is returned for leaves, so no array is allocated per call.
	 */
	private static final Object[] NO_CHILDREN = new Object[0];
	
	private ILightweightScope root;
	private Viewer viewer;
	
	@Override
	public void dispose()
	{
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof ILightweightScope) {
			// Builds a merged scope over the input and all its children, so nested variables
			// appear at the top level with no scope rows in between.
			ILightweightScope synthetic = LightweightSyntheticScope.allChildren((ILightweightScope) inputElement);
			return synthetic.getVariables().toArray();
		}
		
		return new Object[0];
	}

	@Override
	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof IVarContainer) {
			return ((IVarContainer)parentElement).getContent().toArray();
		}
		return NO_CHILDREN;
	}

	@Override
	public Object getParent(Object element)
	{
		// Every test scope other than the root reports the root as its parent, and the root
		// reports null.
		if (element instanceof ILightweightTestScope) {
			if (element == root)
				return null;
			return root;
		}
		if (element instanceof IVarObject) {
			return ((IVarObject)element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		if (element instanceof ILightweightScope) {
			// A scope has children only if the merged view over it and its descendants holds at
			// least one variable.
			ILightweightScope synthetic = LightweightSyntheticScope.allChildren((ILightweightScope) element);
			return synthetic.hasVariables();
		}
		if (element instanceof IVarContainer) {
			return ((IVarContainer)element).hasContent();
		}

		return false;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// The listener moves from the old root to the new one; a null input only detaches it. The
		// new input must be an ILightweightScope or null, or the cast fails.
		if (root!=null) {
			root.removeListener(invokedTestsListener);
		}
		root = (ILightweightScope) newInput;
		if (root!=null) {
			root.addListener(invokedTestsListener);
		}

		// The viewer is stored so that the listener can refresh it later.
		this.viewer=viewer;
	}
	
	private final ILightweightScopeListener invokedTestsListener=new ILightweightScopeListener() {
		@Override
		public void childrenChanged (ILightweightScope scope, List<ILightweightType> childrenType) {
			refresh();
		}

		@Override
		public void propertiesChanged (ILightweightScope scope) {
			refresh();
		}
		
		private void refresh()
		{
			Display.getDefault().asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					TestVariablesListProvider.this.viewer.refresh();
				}
			});
		}
	};
}
