package com.ibm.rational.test.lt.models.behavior.lttest;

/**
 * Common data for options.
 */
public interface LTOptions extends Option
{
	
} //  LTOptions
