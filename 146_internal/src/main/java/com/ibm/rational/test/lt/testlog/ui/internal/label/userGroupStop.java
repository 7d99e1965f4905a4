/*
 * Gives user-group-stop events the user-group image and the TL_USER_GROUP_STOP default text;
 * userGroupStart shares that same image.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class userGroupStop extends AbstractEventLabelProvider {
    public userGroupStop() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.USER_GROUP;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_USER_GROUP_STOP;
    }
}
