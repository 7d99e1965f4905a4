/*
 * Base for this editor's search type handlers; it passes the given comparator on to
 * SearchForTypeHandler.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;

public abstract class LtSearchTypeHandler extends SearchForTypeHandler {

	public LtSearchTypeHandler( ISearchComparator comparator )
	{
		super( comparator );
	}
}
