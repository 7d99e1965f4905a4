/*
 * Labels VP exceptions in viewers with text under the resource key "VPException".
 */
package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.viewers.LabelProvider;

public class VpExceptionLabelProvider extends LabelProvider{

    /**
     * Overrides LabelProvider.getText by signature; the element is ignored.
     */
    public String getText(Object element) {
    	
    	return LoadTestEditorPlugin.getResourceString("VPException");
    }
}
