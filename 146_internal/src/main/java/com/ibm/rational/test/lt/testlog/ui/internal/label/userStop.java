/*
 * Gives user-stop events the user image and the TL_USER_STOP default text; UserStart shares this
 * same image with its own message.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class userStop extends AbstractEventLabelProvider {
    public userStop() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.USER;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_USER_STOP;
    }
}
