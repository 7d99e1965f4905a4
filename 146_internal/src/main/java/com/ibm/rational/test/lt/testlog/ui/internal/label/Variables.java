/*
 * Gives variable-container events the variable-container image and the TL_VARIABLES default text,
 * with no override of how the label is chosen.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class Variables extends AbstractEventLabelProvider {
    public Variables() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.VAR_CONTAINER;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_VARIABLES;
    }
}
