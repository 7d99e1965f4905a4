/*
 * Base for tree walkers that step from a current element to the next element the Matcher accepts.
 * It uses the content provider for parents and children, and treats viewerInput as the root whose
 * top-level items come from getElements.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.iterator;

import org.eclipse.jface.viewers.ITreeContentProvider;

public abstract class AbstractTreeIterator {
	protected final ITreeContentProvider contentProvider;
	protected final Object viewerInput;
	protected final Matcher matcher;

	public AbstractTreeIterator(ITreeContentProvider contentProvider, Object viewerInput, Matcher matcher) {
		this.contentProvider = contentProvider;
		this.viewerInput = viewerInput;
		this.matcher = matcher;
	}

	/**
	 * Returns null when no further element matches.
	 */
	public abstract Object nextElement(Object current);
}
