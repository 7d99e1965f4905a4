/*
 * Finds a tree element's parent by trying the enclosing test step first, then the enclosing
 * application context, then the inherited lookup; children stay empty as in the base class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

public class HiddenElementContentProvider extends AbstractContentProvider {

	@Override
	public Object getParent(Object element) {
        // An object that is not a model action element gets no parent, instead of falling through
        // to the inherited lookup.
        if (!(element instanceof CBActionElement)) {
            return null;
        }
		Object result;
		
    // on cherche d'abord le TestStep, puis le ApplicationContext
		result = MoebTestLookupUtils.getParentTestStep((CBActionElement)element);
		if (null != result) { 
			return result;
		}
		
	    result = MoebTestLookupUtils.getParentApplicationContext((CBActionElement)element);
		if (null != result) { 
			return result;
		}
		
		return super.getParent(element);
	}
}
