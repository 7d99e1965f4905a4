package com.ibm.rational.common.test.editor.framework.change;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Makes the changes of the test editor (add, move, remove) through the action handlers of the
 * elements, decorated by the decorators that the editor adds.
 */
public interface ITestEditorChangeFactory {

	void addChangeDecorator(ITestEditorChangeDecorator decorator);

	void removeChangeDecorator(ITestEditorChangeDecorator decorator);

	/** @return the change that removes the elements from the test, null when they may not be removed */
	IEditorChange createRemoveChange(List<? extends CBActionElement> elements);

	/**
	 * @return the change that removes model objects (elements of lists of the test, such as the
	 *         variable sets of a variable): test elements as createRemoveChange(List) removes them,
	 *         other objects from their containers
	 */
	default IEditorChange createRemoveChange(Collection<? extends EObject> objects) {
		List<CBActionElement> elements = new ArrayList<CBActionElement>();
		List<EObject> others = new ArrayList<EObject>();
		for (EObject o : objects)
			if (o instanceof CBActionElement)
				elements.add((CBActionElement) o);
			else if (o != null && o.eContainer() != null)
				others.add(o);
		if (others.isEmpty())
			return createRemoveChange(elements);
		IEditorChange removeElements = elements.isEmpty() ? IEditorChange.VOID : createRemoveChange(elements);
		return removeElements == null ? null : SequentialChange.compose(java.util.Arrays.asList(removeElements, new RemoveObjectsChange(others)));
	}
}
