/*
 * Content provider whose children are the verification points of a SckReceive element; the array
 * query and the hasChildren query are both built on getChildrenAsList.
 */
package com.ibm.rational.test.lt.ui.socket.contents;

import com.ibm.rational.test.lt.core.socket.model.SckReceive;

import java.util.List;

public class SckContentReceive extends AbstractSckContent {
	
	public SckContentReceive() {
		super();
	}

	public Object[] getChildren(Object parentElement) {
		List list = getChildrenAsList(parentElement);
		Object[] objects = list.toArray(new Object[list.size()]);
		return objects;
	}
	
	public List getChildrenAsList(Object parentElement) {
		// The cast is unchecked, so parentElement must be a SckReceive; the returned list comes
		// straight from getVerificationPoints.
		return ( (SckReceive) parentElement ).getVerificationPoints();
	}
	
	public boolean hasChildren(Object parentElement) {
		return !getChildrenAsList(parentElement).isEmpty();
	}
	
}
