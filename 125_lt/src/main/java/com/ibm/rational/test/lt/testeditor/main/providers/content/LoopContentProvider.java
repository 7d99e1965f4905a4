package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;

import java.util.List;

public class LoopContentProvider extends ExtContentProvider {

	/**
	 * A loop's children are its own elements; the element must be an LTLoop.
	 */
	public List getChildrenAsList(Object element) {
      LTLoop loop = (LTLoop) element;
      return loop.getElements();
	}

}
