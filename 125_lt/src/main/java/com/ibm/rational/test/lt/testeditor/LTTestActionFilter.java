/*
 * Answers the "featureListContains" attribute test for action elements. register hands one
 * instance to CBActionElementActionFilter for that attribute name. testAttribute then finds the
 * element's parent test and checks whether the test's resources contain the feature given as the
 * attribute value.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.CBActionElementActionFilter;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import org.eclipse.ui.IActionFilter;

/**
 * Action filter for test editor elements that tests whether the parent test
 * uses a given feature ("featureListContains" attribute).
 */
public class LTTestActionFilter implements IActionFilter
{
    private static final String FEATURE_LIST_CONTAINS = "featureListContains"; //$NON-NLS-1$

    static public void register()
    {
        CBActionElementActionFilter.addActionFilter(
        		new LTTestActionFilter(),
                new String[]{FEATURE_LIST_CONTAINS} );
    }

    static public boolean featureListContains(
            final LTTest test,
            final String feature)
    {
        // A null feature, parent test or resource list gives false, so an element without a parent
        // test never matches.
        if (feature == null || test == null || test.getResources() == null)
            return false;
        return LTTestUtil.hasFeature (test.getResources(), feature);
    }

	@Override
	public boolean testAttribute(
			final Object target,
			final String name,
			final String value)
	{
        // Any other target type or attribute name gives false.
        if ((target instanceof CBActionElement)
            && name.equals(FEATURE_LIST_CONTAINS))
        {
            CBActionElement element = (CBActionElement)target;
            LTTest test = LTTestUtil.getParentTest (element);
            
            return featureListContains (test, value);
        }
        return false;
	}
}
