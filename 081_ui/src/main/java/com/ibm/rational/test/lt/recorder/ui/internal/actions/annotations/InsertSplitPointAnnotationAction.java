/*
 * Supplies the label, default value and annotation builder for an input-taking action that marks a
 * split point. The entered text becomes the "name" property of a split-test annotation.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationActionWithInput;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

public class InsertSplitPointAnnotationAction extends AbstractAnnotationActionWithInput {

    public InsertSplitPointAnnotationAction() {
        super(Messages.SPLIT_POINT_INSERT);
        setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "ann_test_split.gif")); //$NON-NLS-1$
    }

    protected RecorderAnnotation createAnnotation(String input) {
        final RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.splitTest"); //$NON-NLS-1$
        // Uses the same "name" key as the transaction and synchronization point actions; only the
        // annotation id differs.
        annotation.setString("name", input); //$NON-NLS-1$
        return annotation;
    }

    /**
     * Prefilled value for the input, taken from the localized messages.
     */
    protected String getInputDefault() {
        return Messages.SPLIT_POINT_DEFAULT_NAME;
    }

    protected String getInputName() {
        return Messages.SPLIT_POINT_NAME;
    }
}
