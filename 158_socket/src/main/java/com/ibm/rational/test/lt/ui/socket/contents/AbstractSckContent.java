/*
 * Base content provider for socket test elements that have no children: every child query returns
 * an empty array, an empty list or false, and subclasses override it to expose children.
 */
package com.ibm.rational.test.lt.ui.socket.contents;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSckContent extends ExtContentProvider {
	
	public AbstractSckContent() {
		
	}
	
	public Object[] getChildren(Object parentElement) {
		return new Object[0];
	}
	
	public List getChildrenAsList(Object parentElement) {
		List list = new ArrayList();
		return list;
	}
	
	public boolean hasChildren(Object parentElement) {
		return false;
	}
	
}
