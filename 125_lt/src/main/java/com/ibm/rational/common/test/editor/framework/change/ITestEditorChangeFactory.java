package com.ibm.rational.common.test.editor.framework.change;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Makes the changes of the test editor (add, move, remove) through the action handlers of the
 * elements, decorated by the decorators that the editor adds.
 */
public interface ITestEditorChangeFactory {

	void addChangeDecorator(ITestEditorChangeDecorator decorator);

	void removeChangeDecorator(ITestEditorChangeDecorator decorator);

	/**
	 * @return the change that adds a new element of the type under the parent at the position (-1:
	 *         at the end), made by the action (null: the type's new element action)
	 */
	IEditorAddChange createInsertChange(CBActionElement parent, int position, String type, NewModelElementAction action);

	/**
	 * @return the change that adds a new element of the type under the parent where the first of the
	 *         selected children is; the new element takes them when its CaptureSelectionInput says so
	 *         (else its handler asks)
	 */
	IEditorAddChange createInsertChange(CBActionElement parent, List<? extends CBActionElement> selection, String type, NewModelElementAction action);

	/** @return the elements to add elsewhere: copies of them, or themselves to be moved */
	ICopiedElementDescriptor createCopiedElementsDescriptor(List<? extends CBActionElement> elements, boolean copy);

	/** @return the change that moves the elements under the new parent from the position on (-1: at the end) */
	IEditorChange createMoveChange(CBActionElement newParent, int position, ICopiedElementDescriptor elements);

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
