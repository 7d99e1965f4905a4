/*
 * Supplies tree content for an InWindowContainer node, whose children are the container's
 * CBActionElement steps. getParent defers to the base class unchanged. Each child method casts its
 * argument to InWindowContainer, so other types throw ClassCastException, and a null step list is
 * treated as having no children.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;

import java.util.ArrayList;
import java.util.List;

public class InWindowContentProvider extends AbstractContentProvider {
	
	/**
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider.AbstractContentProvider#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(Object element) {
		
		return super.getParent(element);
	}


	/**
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider.AbstractContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(Object parent) {
		
		InWindowContainer iw = (InWindowContainer)parent;
		List<CBActionElement> steps = iw.getSteps();
		// Both null and zero-size step lists count as childless, consistent with getChildren
		// giving an empty array for null.
		if (steps != null && steps.size() > 0)
			return true;
		return false;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider.AbstractContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public Object[] getChildren(Object parent) {
		
		InWindowContainer iw = (InWindowContainer)parent;
		List<CBActionElement> steps = iw.getSteps();

		// toArray builds a new array on every call, so changes to it do not reach the container's
		// step list.
		return steps == null ? new Object[0]: steps.toArray();
	}

	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object parent) {
		InWindowContainer iw = (InWindowContainer)parent;
		List<CBActionElement> steps = iw.getSteps();

		// Unlike getChildren, this returns the live step list when present, so edits through it
		// change the container.
		return steps == null ? new ArrayList<CBActionElement>(): steps;
	}


}
