package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import org.eclipse.emf.common.util.EList;

/**
 * The verification point definition class.
 */
public interface VPContent extends VerificationPoint
{
	///////////////////////////////////////////////////////////////////////////////
	// Beans methods
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the absence field value.
	 * @return the absence field value.
	 */
	public boolean isAbsence();

	/**
	 * Sets the absence field value.
	 * @param value - the new absence field.
	 */
	public void setAbsence(boolean value);

	/**
	 * Returns the proxies list value.
	 * @return the proxies list value.
	 */
	public EList getStringsProxy();

	/**
	 * Returns the strings list value.
	 * @return the strings list value.
	 */
	public EList getStrings();

}
