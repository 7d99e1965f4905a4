/*
 * Supplies the label, default value and annotation builder for an input-taking action that inserts
 * a synchronization point. The entered text becomes the "name" property of the annotation built in
 * createAnnotation.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationActionWithInput;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

public class InsertSynchronizationPointAction extends AbstractAnnotationActionWithInput {

    public InsertSynchronizationPointAction() {
        super(Messages.SYNCPOINT_INSERT);
        setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "ann_syncpoint.gif")); //$NON-NLS-1$
    }

    protected RecorderAnnotation createAnnotation(String input) {
        final RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.synchroPoint"); //$NON-NLS-1$
        // The input is stored as given, so an empty name is passed on without any check here.
        annotation.setString("name", input); //$NON-NLS-1$
        return annotation;
    }

    /**
     * Default name shown before the user types.
     */
    protected String getInputDefault() {
        return Messages.SYNCPOINT_DEFAULT_NAME;
    }

    protected String getInputName() {
        return Messages.SYNCPOINT_NAME;
    }
}
