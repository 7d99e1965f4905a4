package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

public interface IModelChangeVisitor {
	/**
	 * Visit callback for a ModelChange.
	 */
	public boolean visit(ModelChange node);
}
