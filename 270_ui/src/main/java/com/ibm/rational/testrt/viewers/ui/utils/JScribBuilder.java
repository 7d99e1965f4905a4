/*
 * Chains appends: each item is inserted with the previous one passed as insertChild's anchor and
 * then becomes the new anchor.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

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
