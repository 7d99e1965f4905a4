package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;

import org.eclipse.emf.common.util.EList;

/**
 * The model of a Load Test. It extends the common CBTest interface, and defines
 * the LOADTEST_TYPE constant used as the type id of a Load Test.
 */
public interface LTTest extends CBTest, LTArmEnabled, CBElementHost {

	/**
	 * Interface constants are implicitly static final, so this string is inlined into compiled
	 * callers; changing it means rebuilding them.
	 */
	String LOADTEST_TYPE = "com.ibm.rational.test.lt.lttest";

	String getLT_TEST_TYPE();

	EList getDatapools();

	EList getOptions();

	CBVersion getVersion();

	void setVersion(CBVersion value);

	LTProperties getProperties();

	void setProperties(LTProperties value);

	LTResources getResources();

	void setResources(LTResources value);
}
