/*
 * Gives transaction-stop events the transaction image and the TL_TRANSACTION_STOP default text;
 * TransactionStart uses the same image with its own text.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;

public class TransactionStop extends AbstractEventLabelProvider {
    public TransactionStop() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.TRANSACTION;
    }

    @Override
    protected String getDefaultText() {
        return Messages.TL_TRANSACTION_STOP;
    }
}
