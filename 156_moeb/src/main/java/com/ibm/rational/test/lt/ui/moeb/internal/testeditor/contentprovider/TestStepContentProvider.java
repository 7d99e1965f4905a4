/*
 * Content provider with no children whose parent lookup is inherited unchanged.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider;

public class TestStepContentProvider extends AbstractContentProvider {
	
	@Override
	public Object getParent(Object element){
		return super.getParent(element);
	}
	
}
