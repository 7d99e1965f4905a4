/*
 * Builds a ResourceProxy from the model factory singleton and sets its portable path and timestamp
 * in one call, passing both values through unchanged.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

public class AdaptationCreationUtil {
	
	public static ResourceProxy createResourceProxy(
			String aValue, 
			long time) {
		ResourceProxy proxy = AdaptationFactory.eINSTANCE.createResourceProxy();
		proxy.setPortablePath(aValue);
		proxy.setTimeStamp(time);
		return proxy;
	}
}
