/*
 * Gives user-group-start events the user-group image and the TL_USER_GROUP_START default text;
 * userGroupStop shares that same image.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class userGroupStart extends AbstractEventLabelProvider {
    public userGroupStart() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.USER_GROUP;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_USER_GROUP_START;
    }
}
