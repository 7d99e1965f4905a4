/*
 * Gives standard-error events the console image and the TL_SYSTEM_ERR default text, sharing that
 * image with SystemOut.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class SystemErr extends AbstractEventLabelProvider {
    public SystemErr() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.CONSOLE;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_SYSTEM_ERR;
    }
}
