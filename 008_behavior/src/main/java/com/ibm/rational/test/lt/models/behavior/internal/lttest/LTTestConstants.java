package com.ibm.rational.test.lt.models.behavior.internal.lttest;

public interface LTTestConstants {

	//used to indicate a new LTTest
	public static final String LTTEST_NEW = "LTTEST_NEW"; //$NON-NLS-1$
}
