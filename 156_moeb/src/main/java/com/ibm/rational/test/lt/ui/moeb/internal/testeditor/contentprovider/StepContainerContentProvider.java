/*
 * Shows the steps of an IStepsContainer as tree children, as an array, a list or a yes/no flag,
 * and treats a null steps list like an empty one; parent lookup is inherited.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;

import java.util.ArrayList;
import java.util.List;

public class StepContainerContentProvider extends AbstractContentProvider {

	@Override
	public Object getParent(Object element){
		return super.getParent(element);
	}

	@Override
	public boolean hasChildren(Object element){
		// The cast requires the element to be an IStepsContainer; any other object throws
		// ClassCastException.
		final IStepsContainer c = (IStepsContainer)element;
		final List<CBActionElement> steps =  c.getSteps();
		if( steps != null && steps.size()> 0 )
			return true;
		return false;
	}
	
	@Override
	public Object[] getChildren(Object element) {
        final IStepsContainer c = (IStepsContainer)element;
		final List<CBActionElement> steps =  c.getSteps();
		return steps == null ? new Object[0] : steps.toArray();
	}
    
	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object element) {
        final IStepsContainer c = (IStepsContainer)element;
		final List<CBActionElement> steps =  c.getSteps();
		// A non-null list from getSteps() is returned as is, not copied, and only a null list is
		// replaced by a new empty one.
		return steps == null ? new ArrayList<CBActionElement>() : steps;
	}
}
