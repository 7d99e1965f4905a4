/*
 * Action filter that accepts an action element only when its owning test is an LTTest that
 * SplitTestAction2.isSupported accepts, reusing its cached support flag; the attribute name and
 * value are ignored.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import org.eclipse.ui.IActionFilter;

public class SplitTestActionChecker implements IActionFilter {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionFilter#testAttribute(java.lang.Object,
	 *      java.lang.String, java.lang.String)
	 */
	public boolean testAttribute(Object target, String name, String value) {
		CBActionElement element = (CBActionElement) target;
		CBTest test = BehaviorUtil.getTest(element);
		if (!(test instanceof LTTest)) {
			return false;
		}

		return SplitTestAction2.isSupported((LTTest) test);
	}

}
