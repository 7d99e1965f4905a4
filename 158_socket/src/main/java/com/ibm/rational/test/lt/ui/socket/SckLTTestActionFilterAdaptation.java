/*
 * Answers action-filter attribute tests on LTTest objects by matching a value against either the
 * test's primary feature or its list of features. getAdapter hands back this same instance for
 * IActionFilter requests, so the factory object itself runs testAttribute.
 */
package com.ibm.rational.test.lt.ui.socket;

import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.Iterator;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

public class SckLTTestActionFilterAdaptation implements IAdapterFactory, IActionFilter {

	/**
	 * Attribute names recognised by testAttribute; any other name yields false.
	 */
	private static final String PRIMARY_FEATURE_EQUALS = "primaryFeatureEquals"; //$NON-NLS-1$
	private static final String FEATURE_LIST_CONTAINS = "featureListContains"; //$NON-NLS-1$

	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		// Returns this instance only for IActionFilter, and null for every other adapter type.
		return adapterType.equals(IActionFilter.class) ? this : null;
	}

	public Class[] getAdapterList() {
		return new Class[]{SckLTTestActionFilterAdaptation.class};
	}

	/**
	 * Any null argument, a target that is not an LTTest, missing resources or an unknown name all
	 * give false.
	 */
	public boolean testAttribute(Object target, String name, String value) {
		if(target!=null && name!=null && value!=null) {
			if(target instanceof LTTest) {
				LTTest test = (LTTest) target;
				LTResources resources = test.getResources();
				if(resources==null) {
					return false;
				}
				if(name.equals(PRIMARY_FEATURE_EQUALS)) {
					// A null primary feature gives false instead of dereferencing it.
					if(resources.getPrimaryFeature()!=null &&
					   value.equals(resources.getPrimaryFeature().getValue())) {
						return true;
					}
					return false;
				}
				if(name.equals(FEATURE_LIST_CONTAINS)) {
					if(resources.getFeatures()!=null) {
						for(Iterator<?> iter = resources.getFeatures().iterator(); iter.hasNext();) {
							Object o = iter.next();
							// Entries that are not LTFeature are skipped, and the first value
							// match returns true.
							if(o instanceof LTFeature) {
								LTFeature feature = (LTFeature) o;
								if(value.equals(feature.getValue())) {
									return true;
								}
							}
						}
						return false;
					}
					return false;
				}
			}
			return false;
		}
		return false;
	}

}
