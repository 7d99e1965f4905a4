/*
 * Shows a test-support element's variable container as a tree child. Its connection configurations
 * are added as well, but only when the owning test declares the HTTP feature.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.List;

public class TestSupportContentProv extends ExtContentProvider {

	private static final String httpFeatureId = "com.ibm.rational.test.lt.feature.http"; //$NON-NLS-1$

	@Override
	public List getChildrenAsList(Object parentElement) {
		CBTestSupport ts = (CBTestSupport) parentElement;
		ArrayList list = new ArrayList();
		list.add(ts.getVarContainer());
		// config connections are only shown when the test has the HTTP feature
		LTTest ltTest = (LTTest) ts.getParent();
		// The loop stops at the first matching feature, so the configurations are added at most
		// once. The support element's parent must be an LTTest.
		for (LTFeature  feature : ltTest.getResources().getFeatures()) {
			if( httpFeatureId.equals(feature.getValue()) ) {
					list.add(ts.getConfigConnections());
					break ;
			}
		}
		return list;
	}
	
	
}
