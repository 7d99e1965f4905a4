/*
 * Recording action that turns text typed by the user into a page name annotation, taking its
 * prompt and default text from Messages and building the annotation in createAnnotation.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.http.common.ui.annotations.HttpAnnotationConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.RecHttpUiImages;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationActionWithInput;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

/**
 * Action for setting page name annotation during recording.
 */
public class PageNameAnnotationAction extends AbstractAnnotationActionWithInput {
    
    public PageNameAnnotationAction() {
        super("Set Page Name"); //$NON-NLS-1$
        setToolTipText(Messages.PAGE_NAME_TOOLTIP);
        setImageDescriptor(RecHttpUiImages.GetImageDescriptor(POOL.ELCL16, "page_name.gif")); //$NON-NLS-1$
    }
    
    @Override
    protected RecorderAnnotation createAnnotation(String input) {
        RecorderAnnotation annot =new RecorderAnnotation(HttpAnnotationConstants.PAGE_NAME_ANNOTATION_TYPE);
        // The text goes under the key name, the same key PageNameAnntationHandler sets for page
        // names received from the client, so both sources yield alike annotations.
        annot.setString("name", input); //$NON-NLS-1$
        return annot;
    }
    
    @Override
    protected String getInputDefault() {        
        return Messages.PAGE_NAME_EXAMPLE;
    }
    
    @Override
    protected String getInputName() {
        return Messages.PAGE_NAME_PROMPT;
    }
}
