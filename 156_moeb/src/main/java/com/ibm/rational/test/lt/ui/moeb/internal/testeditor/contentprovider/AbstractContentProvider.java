/*
 * Base content provider that treats every element as a leaf: it returns no children as an array, a
 * list or a flag, and leaves parent lookup to ExtContentProvider.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContentProvider extends ExtContentProvider {

	public Object[] getChildren(Object element) {
		return new Object[0];
	}


	/**
	 * Each call builds a new empty ArrayList, so a caller that adds to the result changes nothing
	 * shared.
	 */
	public List<? extends CBActionElement> getChildrenAsList(Object element) {
		return new ArrayList<CBActionElement>();
	}

	public boolean hasChildren(Object element){
		return false; 
	}

    @Override
	public Object getParent(Object element){
		return super.getParent(element);
	}

}
