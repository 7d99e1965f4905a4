package com.ibm.rational.wvcm.stp;


/** Missing from the parts: the members that the callers use. */
public class StpErrorMessageException extends StpException {

    private static final long serialVersionUID = 1L;

    public StpErrorMessageException(String message, Throwable cause) {
        super(message, null, ReasonCode.CONFLICT, cause);
    }
}
