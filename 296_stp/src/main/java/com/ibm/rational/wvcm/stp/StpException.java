package com.ibm.rational.wvcm.stp;

import javax.wvcm.WvcmException;


/** Missing from the parts: the members that the callers use. */
public class StpException extends WvcmException {

    private static final long serialVersionUID = 1L;

    /** The reasons that the callers test. */
    public enum StpReasonCode { INSUFFICIENT_PERMISSION }

    private final StpReasonCode _stpReasonCode;

    public StpException(String message, StpReasonCode stpReasonCode, ReasonCode reasonCode, Throwable cause) {
        super(message, reasonCode, cause);
        _stpReasonCode = stpReasonCode;
    }

    public StpReasonCode getStpReasonCode() {
        return _stpReasonCode;
    }
}
