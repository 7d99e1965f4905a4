package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBElementContainer;

import java.util.List;

public class ElementContainerContentProv extends ExtContentProvider {

	@Override
	public List getChildrenAsList(Object parentElement) {
		// The parent must be a CBElementContainer; its element list is returned as is.
		CBElementContainer ec = (CBElementContainer) parentElement;
		return ec.getElements();
	}
}
