package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Verification Point</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getVerificationPoint()
 */
public interface VerificationPoint extends LTBlock {
	/**
	 * @return true if this verification point is enabled, false otherwise.
	 */
	@Override
	public boolean isEnabled();
	
	/**
	 * Set whether this verification point should be enabled or not.
	 * @param enable true to enable, false to disable.
	 */
	public void setEnabled(boolean enable);
	
} // VerificationPoint
