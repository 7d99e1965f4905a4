package com.ibm.rational.test.lt.logviewer.forms.dc.iterator;

import java.util.Arrays;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Class for backward navigating through element's of a tree, based on some
 * criteria. At each step, a {@link BackwardTreeIterator} starts from some
 * point in the tree and returns the element just above, that match the
 * criteria. It the case where there is no more element matching the
 * criteria, returns null.
 */
public class BackwardTreeIterator extends AbstractTreeIterator {
	public BackwardTreeIterator(ITreeContentProvider contentProvider, Object viewerInput,
			Matcher matcher) {
		super(contentProvider, viewerInput, matcher);
	}

	@Override
	public Object nextElement(Object element) {
		// A top element bounds the walk; nothing above it is searched.
		if (matcher.isTopElement(element)) {
			return null;
		} else {
			Object parent = contentProvider.getParent(element);
			if (parent == null) {
				return null;
			}
			return findNextElement(parent, element);
		}
	}

	private Object findNextElement(Object parent, Object pivot) {		
		// The root's children come from getElements, the same as the viewer shows them.
		Object[] siblings = (parent == viewerInput)
				? contentProvider.getElements(parent)
				: contentProvider.getChildren(parent);
		// A pivot missing from siblings gives -1, so no sibling is scanned and the walk climbs at
		// once.
		int index = Arrays.asList( siblings ).indexOf( pivot );
		for (int i = index-1; i>=0; i--) {
			Object elem = findElement(siblings[i]);
			if (elem != null) {
				return elem;
			}
		}
		if (parent != viewerInput && matcher.matches(parent)) {
			return parent;
		}
		if (matcher.isTopElement(parent)) {
			return null;
		} else {
			// Climbs a level, repeating until a top element or a null parent ends it.
			Object grandParent = contentProvider.getParent(parent);
			if (grandParent == null) {
				return null;
			}
			return findNextElement(grandParent, parent);
		}
	}

	/**
	 * Reverse pre-order: the last descendant is tried before the element itself, so the match
	 * found is the one shown just above. E.g. with siblings A(A1, A2) then B, stepping back from B
	 * tests A2, A1, then A.
	 */
	private Object findElement(Object elem) {
		Object[] children = contentProvider.getChildren(elem);
		for (int i=children.length-1; i>=0; i--) {
			Object o = findElement(children[i]);
			if (o != null) {
				return o;
			}
		}
		if (matcher.matches(elem)) {
			return elem;
		}
		return null;
	}
}
