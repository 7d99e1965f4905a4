/*
 * Supplies the children of a finally block: the block's own element list, returned after casting
 * the parent to CBFinally.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;

import java.util.List;

public class FinallyContentProvider extends AbstractScenarioElementContentProvider {

	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		return ((CBFinally) parentElement).getElements();
	}

}
