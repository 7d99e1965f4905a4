/*
 * Exposes the target view of a deliver operation.
 */
package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.WvcmException;

public interface CcDeliverOperation
{
	public CcView getTargetView() throws WvcmException;
}
