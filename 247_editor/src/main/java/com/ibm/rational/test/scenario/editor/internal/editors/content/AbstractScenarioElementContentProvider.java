/*
 * Serves as the base content provider for scenario tree elements. It only accepts an
 * AbstractScenarioEditor, so getTestEditor can cast without checks. When computing a parent, it
 * passes over a Scenario to that Scenario's own parent. If no parent is found, it searches
 * depth-first from the edited test, using each element's own content provider.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.List;

public class AbstractScenarioElementContentProvider extends ExtContentProvider {

	@Override
	public AbstractScenarioEditor getTestEditor() {
		return (AbstractScenarioEditor) super.getTestEditor();
	}

	@Override
	public void setTestEditor(TestEditor testEditor) {
		// Null is accepted so that the editor can be cleared; any other editor type throws
		// IllegalArgumentException.
		if (testEditor != null && !(testEditor instanceof AbstractScenarioEditor )) {
			throw new IllegalArgumentException();
		}
		super.setTestEditor(testEditor);
	}

	/**
	 * Skips a Scenario parent; falls back to a recursive search from the test.
	 */
	@Override
	public Object getParent(Object element) {
		Object parent = super.getParent(element);
		if (parent instanceof Scenario ) {
			Scenario scen  = (Scenario) parent;
			parent = super.getParent(scen);
		}
		if (parent == null) {
			parent = findParent(getTestEditor().getTest(), element);
		}
		return parent;
	}
	
	/**
	 * Searches depth-first and compares by identity, returning the first element whose child list
	 * contains the element. It returns null when start has no content provider or when the element
	 * is not beneath start.
	 */
	public Object findParent( CBActionElement start, Object element ){
	    AbstractScenarioEditor theEditor = getTestEditor();
	    IContentProvider contProv = theEditor.getProviders(start).getContentProvider();
	    if ( contProv != null ) {
        List<? extends CBActionElement> lstChildren = contProv.getChildrenAsList(start);

        Object result;
        for(CBActionElement obj : lstChildren) {

            if(obj == element)
                return start;

            result = findParent(obj, element);
            if(result != null)
                return result;
        }
	    }
	    return null;
	}
}
