/*
 * Page title check: a verification point that holds one title string and also supports
 * international text conversion.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp;

import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

public interface VPPageTitle
	extends VerificationPoint, LTInternational
{
	public abstract String getTitle();

	public abstract void setTitle(String newTitle);
}
