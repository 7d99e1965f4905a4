/*
 * Supplies tree parents for functional test invocations inside scenario editors. getParent asks
 * the framework first and moves a Scenario parent up one more level. When no parent is known, it
 * falls back to a depth-first search from the editor's root test, using each node's own content
 * provider.
 */
package com.ibm.rational.test.rtw.rft.editor;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.List;

public class RtwRftContentProvider extends ExtContentProvider {

	public AbstractScenarioEditor getTestEditor() {
		return (AbstractScenarioEditor)super.getTestEditor();
	}

	public void setTestEditor(TestEditor testEditor) {
		// Null is allowed, but any other editor must be a scenario editor because getTestEditor
		// casts to that type.
		if (testEditor != null && !(testEditor instanceof AbstractScenarioEditor)) {
			throw new IllegalArgumentException();
		}
		super.setTestEditor(testEditor);
	}

	public Object getParent(Object element) {
		Object parent = super.getParent(element);

		if (parent instanceof Scenario) {
			Scenario scen = (Scenario)parent;
			parent = super.getParent(scen);
		}
		if (parent == null) {
			parent = findParent(getTestEditor().getTest(), element);
		}
		return parent;
	}

	// Searches the tree below start for the node whose child is element
	public Object findParent(CBActionElement start, Object element) {
		IContentProvider contProv = getTestEditor().getProviders(start).getContentProvider();
		// A node without a content provider has no children to search, so that branch ends with
		// null and the caller goes on to the next sibling.
		if (contProv == null)
			return null;
		List<? extends CBActionElement> lstChildren = contProv.getChildrenAsList(start);
		for (CBActionElement child : lstChildren) {
			if (child == element) {
				return start;
			}
		    Object result = findParent(child, element);
			if (result != null) {
				return result;
			}
		}
		return null;
	}
}
