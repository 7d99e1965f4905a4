/*
 * Gives think-time events the think-time image and the TL_THINK default text, with no override of
 * how the label is chosen.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class Think extends AbstractEventLabelProvider {
    public Think() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.THINK_TIME;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_THINK;
    }
}
