package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBElementHost;

import java.util.List;

public class ElementContainerContentProv extends ExtContentProvider {

	@Override
	public List getChildrenAsList(Object parentElement) {
		// The parent must be a CBElementHost (an element container, a then or else container); its element list is returned as is.
		CBElementHost ec = (CBElementHost) parentElement;
		return ec.getElements();
	}
}
