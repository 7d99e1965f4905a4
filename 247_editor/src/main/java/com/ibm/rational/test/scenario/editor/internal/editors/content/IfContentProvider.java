/*
 * Supplies the children of an if element, hiding the then container whenever the if has no else
 * container.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;

import java.util.ArrayList;
import java.util.List;

public class IfContentProvider extends AbstractScenarioElementContentProvider {

	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		CBIf theIf = (CBIf) parentElement;
		CBContainer trueBlock = theIf.getTrueContainer();
		CBContainer falseBlock = theIf.getFalseContainer();
		List<CBActionElement> list;
		// With no else block, the then block's elements appear directly under the if. With an
		// else, the if shows exactly two children: the true container, then the false container.
		if (falseBlock == null)
			list = trueBlock.getElements();
		else {
			list = new ArrayList<CBActionElement>();
			list.add(trueBlock);
			list.add(falseBlock);
		}
		return list;
	}

}
