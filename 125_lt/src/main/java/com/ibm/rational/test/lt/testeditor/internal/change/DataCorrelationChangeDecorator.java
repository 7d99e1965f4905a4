/*
 * Change decorator that wraps move operations with a data-correlation ordering check. It finds the
 * element that will follow the insertion point and compares the first moved element with it. A
 * downward move gets the substituter check, an upward move the data source check; each is composed
 * ahead of the original change. Add and remove changes pass through unchanged.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.CompositeChange;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.ITestEditorChangeDecorator;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.TestContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.List;

public class DataCorrelationChangeDecorator implements ITestEditorChangeDecorator {

	private final ITestEditor editor;

	public DataCorrelationChangeDecorator(ITestEditor editor) {
		this.editor = editor;
	}

	@Override
	public IEditorChange decorateAddChange(IEditorChange change,
			IAddChangeContext context) {
		return change;
	}

	@Override
	public IEditorChange decorateMoveChange(IEditorChange change,
			IAddChangeContext context, ICopiedElementDescriptor copiedElements) {
		// Only MOVE contexts are decorated; copy-style adds return the change untouched.
		if(context.type()==IAddChangeContext.ContextType.MOVE){
			CBActionElement beforeElement = getBeforeElement(context);
			int comparison = LTTestUtil
					.compare(copiedElements.elements().get(0), beforeElement);
			// A comparison of 0 adds no check. A negative value means the moved element precedes
			// its target, so the move goes down and producers must stay ahead of their consumers.
			if (comparison != 0) {
				boolean isMovingDownward = comparison < 0;
				// forbid to insert data producer after/in data consumer
				// allow otherwise
				if (isMovingDownward) {
					return CompositeChange.compose(new CheckSubstitutersConsistencyChange(copiedElements.elements(), beforeElement), change, null);
				} else {
					return CompositeChange.compose(new CheckDataSourcesConsistencyChange(copiedElements.elements(), beforeElement), change, null);
				}
			}
		}
		return change;
	}

	/**
	 * Children come from the given parent, but climbing upward starts from its canonical parent.
	 */
	private CBActionElement getBeforeElement(IAddChangeContext context) {
		List<? extends CBActionElement> children = editor.getContentProvider()
				.getChildrenAsList(context.parent());
		CBActionElement canonicalParent = (CBActionElement) ((TestContentProvider) editor
				.getContentProvider())
				.getCanonicalParent(context.parent());
		return getBeforeElement(canonicalParent, children,
				context.insertPosition());
	}

	/**
	 * Returns the child at insertPosition, or, when inserting past the end, the next sibling of
	 * the parent, climbing as needed. Example: with 3 children and position 3, a parent at index 1
	 * in the grandparent yields the grandparent's child 2. Past the last top-level element the
	 * result is null.
	 */
	private CBActionElement getBeforeElement(CBActionElement parent,
			List<? extends CBActionElement> children, int insertPosition) {
		if (insertPosition < children.size()) {
			return children.get(insertPosition);
		}
		CBActionElement grandParent = (CBActionElement) editor
				.getContentProvider().getParent(parent);
		if (grandParent == null) {
			return null;
		}
		List<? extends CBActionElement> parentSiblings = editor
				.getContentProvider().getChildrenAsList(grandParent);
		int parentIndex = parentSiblings.indexOf(parent);
		return getBeforeElement(grandParent, parentSiblings, parentIndex + 1);
	}

	@Override
	public IEditorChange decorateRemoveChange(IEditorChange change,
			IRemoveChangeContext context) {
		return change;
	}

}
