/*
 * Gives viewers a single fixed label for custom code exceptions, looked up by key in plugin
 * resources.
 */
package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.viewers.LabelProvider;

public class CustomCodeExceptionLabelProvider extends LabelProvider {
	 
    /**
     * The text does not depend on the element passed in.
     */
    @Override	
    public String getText(Object element) {
    	return LoadTestEditorPlugin.getResourceString("CustomCodeException");
    }

}
