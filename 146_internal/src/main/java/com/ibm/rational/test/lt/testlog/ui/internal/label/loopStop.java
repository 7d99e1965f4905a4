/*
 * Gives loop-stop events the loop image and the TL_LOOP_STOP default text, with no override of how
 * the label is chosen.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class loopStop extends AbstractEventLabelProvider {
    public loopStop() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.LOOP;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_LOOP_STOP;
    }
}
