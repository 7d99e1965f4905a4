package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBLoop;

import java.util.List;

public class LoopContentProvider extends ExtContentProvider {

	/**
	 * A loop's children are its own elements; the element must be a CBLoop (an LTLoop is one).
	 */
	public List getChildrenAsList(Object element) {
      CBLoop loop = (CBLoop) element;
      return loop.getElements();
	}

}
