package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider;

/**
 * 
 * <p>
 * This class is used as a content provider but
 * does nothing else than the base class.
 * </p> 
 * 
 */

public class NullContentProvider extends AbstractContentProvider {

	
	/**
	 * Same as the inherited method. Children stay empty, as in the base class.
	 */
	@Override
	public Object getParent(Object element){
		return super.getParent(element);
	}
}
