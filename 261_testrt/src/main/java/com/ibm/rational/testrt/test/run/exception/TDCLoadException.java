/*
 * Checked exception with no behaviour of its own. The cause, text and line go to its base.
 */
package com.ibm.rational.testrt.test.run.exception;

public class TDCLoadException extends AbstractRioException {
    private static final long serialVersionUID = -2299285248731960831L;

    public TDCLoadException(Throwable t, String opt, int lineNum) {
        super(t, opt, lineNum);
    }
}
