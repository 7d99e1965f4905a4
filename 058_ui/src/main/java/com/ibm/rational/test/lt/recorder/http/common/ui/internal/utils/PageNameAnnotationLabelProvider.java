/*
 * Labels recorder annotations of the page-name type with their "name" string. Any other element,
 * or an annotation of another type, gets a null label.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

import org.eclipse.jface.viewers.LabelProvider;

public class PageNameAnnotationLabelProvider extends LabelProvider {
    @Override
    public String getText(Object element) {
        
        if(!(element instanceof RecorderAnnotation))
        return null;
        
        RecorderAnnotation annotation = (RecorderAnnotation) element;
        String type = annotation.getType();
        
        if("com.ibm.rational.test.lt.recorder.http.common.ui.pageName".equals(type)) { //$NON-NLS-1$
         return annotation.getString("name"); //$NON-NLS-1$
        }
        
        return null;
        
    }
}
