/*
 * Gives standard-output events the console image and the TL_SYSTEM_OUT default text, sharing that
 * image with SystemErr.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class SystemOut extends AbstractEventLabelProvider {
    public SystemOut() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.CONSOLE;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_SYSTEM_OUT;
    }
}
