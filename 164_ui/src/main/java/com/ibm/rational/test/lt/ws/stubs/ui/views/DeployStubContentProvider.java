package com.ibm.rational.test.lt.ws.stubs.ui.views;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/** The stubs of a list (the stubs to deploy again that the user confirms). */
public class DeployStubContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object input) {
		return input instanceof Collection ? ((Collection<?>) input).toArray() : new Object[0];
	}
}
