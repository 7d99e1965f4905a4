package com.ibm.rational.common.test.editor.framework.search;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Whatever shows a set of search results (the result page) and is told when some of them change.
 */
public interface IResultSetUpdater {

	/**
	 * @param elements the result elements that changed
	 * @param refresh true to refresh the elements' children too
	 */
	void updateElements(Object[] elements, boolean refresh);

	void setSelection(StructuredSelection selection, boolean show);
}
