/*
 * Gives transaction-start events the transaction image and the TL_TRANSACTION_START default text;
 * TransactionStop uses the same image with its own text.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class TransactionStart extends AbstractEventLabelProvider {
    public TransactionStart() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.TRANSACTION;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_TRANSACTION_START;
    }
}
