/*
 * Both overrides only forward to the inherited provider, so the inherited parent and child lookups
 * stay unchanged.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

import java.util.List;

public class SecurityContentProvider extends ExtContentProvider {

	@Override
	public Object getParent(Object element) {
		return super.getParent(element);
	}
	
	@Override
	public List getChildrenAsList(Object parentElement) {
		return super.getChildrenAsList(parentElement);
	}
}
