/*
 * Supplies the children of a loop: the loop's own element list, returned directly after casting
 * the parent to CBLoop.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;

import java.util.List;

public class LoopContentProvider extends AbstractScenarioElementContentProvider {
	
	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		return ((CBLoop) parentElement).getElements();
	}
}
