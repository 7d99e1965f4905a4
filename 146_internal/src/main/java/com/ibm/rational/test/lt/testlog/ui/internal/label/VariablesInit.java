/*
 * Gives variable-initialization events the generic variable image; unlike the other providers, its
 * default text is an empty string rather than a message.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class VariablesInit extends AbstractEventLabelProvider {
    public VariablesInit() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.VAR_GENERIC;
    }
    
    @Override
    protected String getDefaultText() {
        return ""; //$NON-NLS-1$
    }
}
