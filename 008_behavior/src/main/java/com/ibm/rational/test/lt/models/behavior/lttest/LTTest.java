/*
 * Model root that combines CBTest with LTArmEnabled, element hosting and sync-point hosting. It
 * exposes a list of Option objects and a version. It also holds single LTProperties and
 * LTResources children with setters, plus a validator and test support that can only be read.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.CBValidator;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;

import org.eclipse.emf.common.util.EList;

/**
 * Load Test version of CBTest
 */
public interface LTTest extends CBTest, LTArmEnabled, CBElementHost, CBSyncPointHost  
{	
	/**
	 * Constant type id string, kept apart from the instance-level getLT_TEST_TYPE below.
	 */
	public static final String LOADTEST_TYPE = "com.ibm.rational.test.lt.lttest";

	
	String getLT_TEST_TYPE();

	
	EList<Option> getOptions();


	
	CBVersion getVersion();

	
	
	void setVersion(CBVersion value);

	
	LTProperties getProperties();

	
	void setProperties(LTProperties value);

	
	LTResources getResources();

	
	void setResources(LTResources value);

	
	CBValidator getValidator();

	
	CBTestSupport getTestSupport();

	
	/**
	 * Returns whether the test was made dirty by migration.
	 */
	boolean isDirtyFromMigration();

}
