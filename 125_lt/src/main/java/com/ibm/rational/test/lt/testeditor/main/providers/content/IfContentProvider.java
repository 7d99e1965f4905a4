/*
 * Supplies the children of an if element in the test tree.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;

import java.util.ArrayList;
import java.util.List;

public class IfContentProvider extends ExtContentProvider {

	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		CBIf theIf = (CBIf)parentElement;
		CBContainer trueBlock = theIf.getTrueContainer();
		CBContainer falseBlock = theIf.getFalseContainer();
		List<CBActionElement> list;
		// With no else branch, the then container is hidden and its elements appear directly under
		// the if. With an else branch, both containers are shown as two children, then first. The
		// then container is assumed to be non-null.
		if (falseBlock == null){
			list = trueBlock.getElements();
		}else {
			list = new ArrayList<CBActionElement>();
			list.add(trueBlock);
			list.add(falseBlock);
		}
		return list;
	}
}
