package com.ibm.rational.test.lt.services.server.moeb.utils;

/**
 * Represent the caller of a request
 *
 */
public interface IContributor
{
	/**
	 * @return the user id
	 */
	String getUserId();
}
