/*
 * Inserts items into a parent container, passing the previously inserted item, which starts as the
 * given one, as the reference for each insertion.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.IDItem;

public class JScribBuilder {
	private DItemContainer parent;
	private IDItem last;

	public JScribBuilder(DItemContainer _parent, IDItem _last) {
		parent = _parent;
		last = _last;
	}

	public void append(IDItem item) {
		parent.insertChild(item, last);
		last = item;
	}
}
