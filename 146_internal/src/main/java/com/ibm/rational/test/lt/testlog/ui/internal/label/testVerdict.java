/*
 * Gives test-verdict events the performance-test image, shared with TestStart and TestStop, and
 * the TL_TEST_VERDICT default text.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class testVerdict extends AbstractEventLabelProvider {
    public testVerdict() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.PERF_TEST;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_TEST_VERDICT;
    }

}
