package com.ibm.rational.common.test.editor.framework.change;

import java.util.List;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Makes the changes of the test editor (add, move, remove) through the action handlers of the
 * elements, decorated by the decorators that the editor adds.
 */
public interface ITestEditorChangeFactory {

	void addChangeDecorator(ITestEditorChangeDecorator decorator);

	void removeChangeDecorator(ITestEditorChangeDecorator decorator);

	/** @return the change that removes the elements from the test */
	IEditorChange createRemoveChange(List<? extends CBActionElement> elements);
}
