/*
 * Content provider for elements that never show children in the tree.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.content;

public class SapContentEmpty extends AbstractSapContent {

	/**
	 * One shared empty array is returned for every parent.
	 */
	private Object[] empty = new Object[] {};	
	@Override
	public Object[] getChildren(Object parent) {
		return empty;
	}

	@Override
	public boolean hasChildren(Object parent) {
		return false;
	}	
}
