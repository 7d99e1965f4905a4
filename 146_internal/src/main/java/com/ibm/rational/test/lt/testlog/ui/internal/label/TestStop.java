/*
 * Gives test-stop events the performance-test image and the TL_TEST_STOP default text; TestStart
 * and testVerdict use the same image.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class TestStop extends AbstractEventLabelProvider {
    public TestStop() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.PERF_TEST;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_TEST_STOP;
    }
}
