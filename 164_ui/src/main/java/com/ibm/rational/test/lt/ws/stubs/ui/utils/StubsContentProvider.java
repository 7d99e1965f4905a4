/*
 * Supplies the tree children of stub model elements. Services, operations and cases return their
 * own element lists, any other element gets an empty list, and getChildren and hasChildren are
 * both built on getChildrenAsList.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.utils;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.ui.ws.contents.AbstractWSContentProvider;

import java.util.ArrayList;
import java.util.List;

public class StubsContentProvider extends AbstractWSContentProvider
{
	public Object[] getChildren(Object element)
	{
		Object[] children = getChildrenAsList(element).toArray();
		return children;
	}

	
	/**
	 * Returns the model's own list for the three stub container types, so callers should not
	 * change it.
	 */
	public List getChildrenAsList(Object element)
	{
		if (element instanceof StubService)
			return ((StubService)element).getElements();
		else if (element instanceof StubOperation)
			return ((StubOperation)element).getElements();
		else if (element instanceof StubCase)
			return ((StubCase)element).getElements();
		// Leaf elements such as responses, and unknown objects, have no children.
		return new ArrayList();
	}


	/**
	 * Builds the full child array just to test whether it is empty.
	 */
	public boolean hasChildren(Object element)
	{
		if (getChildren(element).length > 0)
			return true;
		else
			return false;
	}
}
