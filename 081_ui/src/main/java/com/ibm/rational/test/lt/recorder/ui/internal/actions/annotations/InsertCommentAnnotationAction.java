/*
 * Supplies what an input-taking annotation action needs: a field label, a default value, and
 * createAnnotation, which stores the entered text under the "comment" key of an insert-comment
 * annotation.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationActionWithInput;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

public class InsertCommentAnnotationAction extends AbstractAnnotationActionWithInput {

    public InsertCommentAnnotationAction() {
        super(Messages.COMMENT_INSERT);
        setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "ann_comment.gif")); //$NON-NLS-1$
        setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "ann_comment.gif")); //$NON-NLS-1$
    }

    protected RecorderAnnotation createAnnotation(String input) {
        final RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment"); //$NON-NLS-1$
        // The input is stored unchanged, so an empty string or the untouched default goes in as
        // given.
        annotation.setString("comment", input); //$NON-NLS-1$
        return annotation;
    }

    protected String getInputDefault() {
        return Messages.COMMENT_DEFAULT;
    }

    protected String getInputName() {
        return Messages.COMMENT;
    }
}
