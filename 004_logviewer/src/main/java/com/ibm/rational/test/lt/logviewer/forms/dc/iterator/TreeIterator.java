package com.ibm.rational.test.lt.logviewer.forms.dc.iterator;

import java.util.Arrays;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Class for forward-navigating through element's of a tree, based on some
 * criteria. At each step, a {@link TreeIterator} starts from some
 * point in the tree and returns the next element matching the criteria.
 * It the case where there is no more element matching the criteria, returns
 * null.
 */
public class TreeIterator extends AbstractTreeIterator {
	public TreeIterator(ITreeContentProvider contentProvider, Object viewerInput,
			Matcher matcher) {
		super(contentProvider, viewerInput, matcher);
	}

	@Override
	public Object nextElement(Object element) {
		// Descendants follow the current element in display order, so they are searched before its
		// later siblings.
		if (contentProvider.hasChildren(element)) {
			for (Object child : contentProvider.getChildren(element)) {
				Object o = findElement(child);
				if (o != null) {
					return o;
				}
			}
		}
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
		Object[] siblings = (parent == viewerInput)
				? contentProvider.getElements(parent)
				: contentProvider.getChildren(parent);
		// A pivot missing from siblings gives -1, so the scan starts at index 0 and covers every
		// sibling.
		int index = Arrays.asList( siblings ).indexOf( pivot );
		for (int i = index+1; i<siblings.length; i++) {
			Object elem = findElement(siblings[i]);
			if (elem != null) {
				return elem;
			}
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
	 * Pre-order: the element is tested before its descendants, matching top-to-bottom display
	 * order.
	 */
	private Object findElement(Object elem) {
		if (matcher.matches(elem)) {
			return elem;
		}
		for (Object child : contentProvider.getChildren(elem)) {
			Object o = findElement(child);
			if (o != null) {
				return o;
			}
		}
		return null;
	}
}
