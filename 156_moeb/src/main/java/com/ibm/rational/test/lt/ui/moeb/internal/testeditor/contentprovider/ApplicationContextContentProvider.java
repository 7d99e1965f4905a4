/*
 * Supplies tree content for an ApplicationContext node, whose children are the CBActionElement
 * steps from getSteps, offered as a flag, an array or a list. Each method casts the parent to
 * ApplicationContext, so any other type throws ClassCastException, and a null step list counts as
 * empty.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ApplicationContextContentProvider extends AbstractContentProvider {

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.moeb.internal.testeditor.
	 *      contentprovider.AbstractContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(Object parent) {
		ApplicationContext ac = (ApplicationContext) parent;
		List<CBActionElement> steps = ac.getSteps();
		// Null and empty step lists both report false, matching the empty results the two getters
		// give.
		if (steps != null && steps.size() > 0)
			return true;
		return false;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.moeb.internal.testeditor.
	 *      contentprovider.AbstractContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public Object[] getChildren(Object parent) {

		ApplicationContext ac = (ApplicationContext) parent;
		List<CBActionElement> steps = ac.getSteps();

		return steps == null ? new Object[0] : steps.toArray();
	}

	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object parent) {
		ApplicationContext ac = (ApplicationContext) parent;
		List<CBActionElement> steps = ac.getSteps();

		// The model's own list is returned when present; for null, a fresh empty list is built on
		// each call.
		return steps == null ? new ArrayList<CBActionElement>() : steps;
	}

}
