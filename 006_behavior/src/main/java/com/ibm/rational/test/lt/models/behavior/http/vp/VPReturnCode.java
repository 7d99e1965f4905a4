/*
 * Return code check: a verification point whose only own setting is a VPMatchAccuracy value.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp;

import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

public interface VPReturnCode
	extends VerificationPoint
{
	public abstract VPMatchAccuracy getMatchAccuracy();

	public abstract void setMatchAccuracy(VPMatchAccuracy newMatchAccuracy);
}
