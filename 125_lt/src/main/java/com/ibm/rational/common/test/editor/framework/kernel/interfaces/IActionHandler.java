package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * What a type of model element does in the test editor: it makes new elements of its type and
 * opens an element that the user double-clicks.
 */
public interface IActionHandler {

	/** @return a new element of the handler's type for the parent of the context, null when it makes none */
	CBActionElement createNew(IAddChangeContext context);

	void doDoubleClick(CBActionElement element);
}
