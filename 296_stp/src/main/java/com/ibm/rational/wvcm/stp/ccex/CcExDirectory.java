package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcDirectory;

import javax.wvcm.Feedback;
import javax.wvcm.WvcmException;

/**
 * Extended directory.
 */
public interface CcExDirectory extends CcDirectory
{

	/**
	 * The doForceUnbindChild method
	 * @param directory Call parameter.
	 * @param fb  Call parameter.
	 * @return The result of the invocation.
	 * @throws WvcmException  .
	 */
	 public CcDirectory doForceUnbindChild(String directory, Feedback fb) throws WvcmException;
}
