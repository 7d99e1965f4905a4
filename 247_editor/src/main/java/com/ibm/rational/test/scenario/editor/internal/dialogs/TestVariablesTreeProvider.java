/*
 * Tree content provider for the test variables tree. Each scope node lists its own variables
 * first, then child scopes taken from a variable-free merged view of its descendants. getElements
 * delegates to getChildren, so the input's own children form the top level. Like the list
 * provider, it moves a scope listener onto each new input, and that listener refreshes the viewer
 * on the UI thread after child or property changes.
 */
package com.ibm.rational.test.scenario.editor.internal.dialogs;

import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScopeListener;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarContainer;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Tree content provider for test variables tree.
 *
 */
public class TestVariablesTreeProvider implements ITreeContentProvider
{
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
		return getChildren(inputElement);
	}
	
	/**
	 * Get the children of the scope, stripped off their variables
	 */
	private static Collection<ILightweightScope> getChildrenWithVariables(ILightweightScope scope) {
		ILightweightScope synthetic = LightweightSyntheticScope.allChildrenWithoutVariables(scope);
		ArrayList<ILightweightScope> ret=new ArrayList<ILightweightScope>();
		for (ILightweightType type : synthetic.getSupportedChildrenTypes()) {
			ret.addAll(synthetic.getChildren(type, false));
		}
		return ret;
	}

	@Override
	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof ILightweightScope) {
			ILightweightScope scope = (ILightweightScope)parentElement;
			ArrayList<Object> ret=new ArrayList<Object>();
			// Variables come before child scopes, so a node shows its own variables above its
			// nested scopes.
			ret.addAll(scope.getVariables());
			ret.addAll(getChildrenWithVariables(scope));
			return ret.toArray();
		}
		if (parentElement instanceof IVarContainer) {
			// Containers expand to their content, as in the list provider.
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
			// Reports true for every scope without looking at its content, so a scope with no
			// variables and no children still counts as expandable.
			return true;
		}
		if (element instanceof IVarContainer) {
			return ((IVarContainer)element).hasContent();
		}

		return false;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// The listener moves from the old root to the new one; a null input only detaches it. A
		// non-scope input fails the cast.
		if (root!=null) {
			root.removeListener(invokedTestsListener);
		}
		root = (ILightweightScope) newInput;
		if (root!=null) {
			root.addListener(invokedTestsListener);
		}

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
			// The refresh is posted to the UI thread and uses the viewer saved by the last
			// inputChanged call.
			Display.getDefault().asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					TestVariablesTreeProvider.this.viewer.refresh();
				}
			});
		}
	};
}
