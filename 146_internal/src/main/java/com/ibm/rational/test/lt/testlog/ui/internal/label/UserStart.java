/*
 * Gives user-start events the user image and the TL_USER_START default text; userStop shares this
 * image with its own stop message.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class UserStart extends AbstractEventLabelProvider {
    public UserStart() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.USER;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_USER_START;
    }
}
