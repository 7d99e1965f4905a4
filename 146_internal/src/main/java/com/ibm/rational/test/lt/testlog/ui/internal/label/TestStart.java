/*
 * Gives test-start events the performance-test image and the TL_TEST_START default text; TestStop
 * and testVerdict use the same image.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class TestStart extends AbstractEventLabelProvider {
    public TestStart() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.PERF_TEST;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_TEST_START;
    }
}
