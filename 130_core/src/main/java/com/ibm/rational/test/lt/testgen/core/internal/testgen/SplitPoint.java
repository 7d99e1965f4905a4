package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Holds, in final fields, one split requested on the root stack: the element that was last in the
 * test before the split, and the name and comment given for it.
 */
class SplitPoint {
	
	private final CBActionElement elementBeforeSplit;
	private final String name;
	private final String comment;
	
	public SplitPoint(CBActionElement elementBeforeSplit, String name, String comment) {
		this.elementBeforeSplit = elementBeforeSplit;
		this.name = name;
		this.comment = comment;
	}
	
	public CBActionElement getElementBeforeSplit() {
		return elementBeforeSplit;
	}
	
	public String getName() {
		return name;
	}
	
	public String getComment() {
		return comment;
	}
}
