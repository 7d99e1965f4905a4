/*
 * Supplies tree parents for elements shown in a scenario editor. getParent first asks the
 * inherited provider, and a Scenario parent is skipped by taking that scenario's own parent. If
 * nothing is found, findParent searches depth-first from the test root, using each element's own
 * content provider to list its children. setTestEditor rejects editors that are not
 * AbstractScenarioEditor, and the cast in getTestEditor depends on that.
 */
package com.ibm.rational.test.rtw.se.editor.provider;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.List;

public class SeleniumContextProvider extends ExtContentProvider {
	

	@Override
	public AbstractScenarioEditor getTestEditor() {		
		return (AbstractScenarioEditor) super.getTestEditor();
	}
	
	@Override
	public void setTestEditor(TestEditor testEditor) {
		// A null editor passes through unchecked; only a non-null editor of another type throws.
		if (testEditor != null) {
			if (!(testEditor instanceof AbstractScenarioEditor))
				throw new IllegalArgumentException();
		}		
		super.setTestEditor(testEditor);
	}
	
	@Override
	public Object getParent(Object element) {
		Object parent = super.getParent(element);
		if (parent instanceof Scenario) {
			Scenario scen = (Scenario)parent;
			parent = super.getParent(scen);
		}
		// no parent known: search the tree from the test root
		if (parent != null)
			return parent;
		
		parent = findParent(getTestEditor().getTest(), element);

		return parent;
	}

	public Object findParent(CBActionElement start, Object element){
		AbstractScenarioEditor theEditor = getTestEditor ();
		IContentProvider contProv = theEditor.getProviders (start).getContentProvider ();
		if ( contProv != null ){
			List<? extends CBActionElement> lstChildren = contProv.getChildrenAsList (start);
			for ( CBActionElement obj : lstChildren ){
				// Matches by identity, not equals, and the first match in depth-first order wins.
				if ( obj == element )                
					return start;
				else {
					Object result = findParent (obj, element);
					if (result != null)
						return result;
				}
			}                   
		}
		// Reached when start has no content provider or the element is not anywhere below start.
		return null;
	}

}
