/*
 * Parent lookup simply returns the inherited result and adds no behaviour of its own.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

public class LtResourcesContentProv extends ExtContentProvider {

	@Override
	public Object getParent(Object element)  {
		Object parent = super.getParent(element);
		return parent;
	}
	
}
