package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;

/**
 * What the action handlers ask of the selection of the editor and of the elements.
 */
public class ActionHandlerUtil {

	/** @return whether the element is a block of the test's flow that holds elements (loop, transaction, branch of an if, weighted block) */
	public static boolean isControlBlock(CBActionElement element) {
		return element instanceof CBLoop || element instanceof CBTransaction || element instanceof CBContainer || element instanceof CBWeightedBlock;
	}

	/** @return whether the selected elements are siblings that follow each other, with no other sibling between */
	public static boolean isContiniousSelection(TestEditor editor, IStructuredSelection selection) {
		int[] range = range(editor, selection);
		return range != null && range[1] - range[0] + 1 == selection.size();
	}

	/** @return whether the first child of the parent of the selection is selected */
	public static boolean isFirstChildItemSelected(TestEditor editor, IStructuredSelection selection) {
		int[] range = range(editor, selection);
		return range != null && range[0] == 0;
	}

	/** @return whether the last child of the parent of the selection is selected */
	public static boolean isLastChildItemSelected(TestEditor editor, IStructuredSelection selection) {
		int[] range = range(editor, selection);
		return range != null && range[1] == range[2] - 1;
	}

	/** @return the lowest and highest index of the selected siblings and their number, null when they have several parents */
	private static int[] range(TestEditor editor, IStructuredSelection selection) {
		if (selection == null || selection.isEmpty())
			return null;
		Object parent = null;
		List<?> children = null;
		int low = Integer.MAX_VALUE, high = -1;
		for (Object o : selection.toList()) {
			// an element of a type with no content provider (a leaf) has its model parent
			ExtContentProvider cp = editor.getProviders(o) == null ? null : editor.getProviders(o).getContentProvider();
			Object p = cp != null ? cp.getParent(o) : o instanceof CBActionElement ? ((CBActionElement) o).getParent() : null;
			if (children == null) {
				parent = p;
				children = parent == null ? null : editor.getProviders(parent).getContentProvider().getChildrenAsList(parent);
				if (children == null)
					return null;
			} else if (p != parent) {
				return null;
			}
			int i = children.indexOf(o);
			if (i < 0)
				return null;
			low = Math.min(low, i);
			high = Math.max(high, i);
		}
		return new int[] { low, high, children.size() };
	}
}
