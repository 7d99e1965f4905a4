package com.ibm.rational.test.rit.editor.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.Iterator;
import java.util.List;

/**
 * TestInvocationContentProvider<br>
 * Overrides standard getParent() to not return the data scope Scenario wrapper object.
 *
 */
public class RITTestInvocationContentProvider extends ExtContentProvider {

	@Override
	public AbstractScenarioEditor getTestEditor() {
		return (AbstractScenarioEditor) super.getTestEditor();
	}

	/**
	 * Return the parent AbstractCBActionElement, finding it from scratch if we
	 * cannot get it from the EditingDomain.
	 */
	@Override
	public Object getParent(Object element) {
		// going through the editing domain is good place to start
		Object parent = super.getParent(element);

		// Skip the Scenario wrapper and return its own parent instead.
		if (parent instanceof Scenario) {
			Scenario scen = (Scenario) parent;
			// Asking again for the Scenario's own parent makes the tree skip the wrapper level.
			parent = super.getParent(scen);
		}
		// if it failed for some reason then we need to find it, starting from the test
		if (parent == null) {
			// As a fallback, search depth-first from the editor's test root.
			parent = findParent(getTestEditor().getTest(), element);
		}

		return parent;
	}

	/**
	 * Depth-first search through the children reported by each node's content provider, comparing
	 * by identity. Returns the direct parent, or null if the element is not found or a node has no
	 * content provider.
	 */
	public Object findParent(CBActionElement start, Object element) {
		AbstractScenarioEditor theEditor = getTestEditor();
		IContentProvider contProv = theEditor.getProviders(start).getContentProvider();
		if (contProv == null)
			return null;

		List<? extends CBActionElement> lstChildren = contProv.getChildrenAsList(start);
		for (Iterator iterator = lstChildren.iterator(); iterator.hasNext();) {
			CBActionElement obj = (CBActionElement) iterator.next();
			if (obj == element)
				return start;
			Object result = findParent(obj, element);
			if (result != null)
				return result;
		}
		return null;
	}
}
