/*
 * Exposes the view that a rebase operation works on; reading it may throw WvcmException.
 */
package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.WvcmException;

public interface CcRebaseOperation {
   CcView getRebasingView() throws WvcmException;
}
