/*
 * Declares one method, getSpyStatus, which returns a status as a String.
 */
package com.ibm.rational.test.lt.core.utils;

public
    interface IKSpyStatus
{
	public String getSpyStatus();
}
