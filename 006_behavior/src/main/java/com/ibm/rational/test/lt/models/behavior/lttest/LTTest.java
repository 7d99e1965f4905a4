/*
 * Model interface for the root of a load test: it extends the common test type with the
 * ARM-enabled flag and owns lists of elements, datapools and options, plus single version,
 * properties and resources objects.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;

import org.eclipse.emf.common.util.EList;

public interface LTTest extends CBTest, LTArmEnabled {
    public static final String LOADTEST_TYPE = "com.ibm.rational.test.lt.lttest"; //$NON-NLS-1$

    public String getLT_TEST_TYPE();


    public EList getElements();


    public EList getDatapools();


    public EList getOptions();


    /**
     * Typed as the common CBVersion, matching what LttestFactory.createLTVersion returns.
     */
    public CBVersion getVersion();

    public void setVersion(CBVersion value);


    public LTProperties getProperties();

    public void setProperties(LTProperties value);


    public LTResources getResources();

    public void setResources(LTResources value);

}
