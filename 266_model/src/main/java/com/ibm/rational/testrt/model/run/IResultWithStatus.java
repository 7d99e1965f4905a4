/*
 * Shared contract for model objects that carry a CheckStatus which can be read and replaced.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface IResultWithStatus extends org.eclipse.emf.ecore.EObject {

	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);
}
