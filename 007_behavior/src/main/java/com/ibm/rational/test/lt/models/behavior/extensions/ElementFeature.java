/*
 * Holds what ElementFactoryHandler records for one protocol extension: two identifiers, the
 * factory class name, an optional option type name and the factory instance. getElement creates a
 * block through that factory and stamps the requested type name on it, returning null when there
 * is no factory or the factory creates nothing. The fields are package-visible and not final.
 */
package com.ibm.rational.test.lt.models.behavior.extensions;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

public class ElementFeature
{
	String featureId = null;
	String option = null;
	ElementFactory factory = null;
	String factoryName = null;
	String protocolId = null;
		
	public ElementFeature(String featureId, String protocolId, String factoryName, String option, ElementFactory factory)
	{
		this.featureId = featureId;
		this.protocolId = protocolId;
		this.factoryName = factoryName;
		this.option = option;
		this.factory = factory;
	}

	public String getProtocolId()
	{
		return protocolId;
	}
	
	public ElementFactory getFactory()
	{
		return factory;
	}
	
	public String getFeatureId()
	{
		return featureId;
	}
	
	public String getOption()
	{
		return option;
	}
	
	public String getFactoryName()
	{
		return factoryName;
	}
		
	public LTBlock getElement(String itemName)
	{
		LTBlock ans = null;
		ElementFactory aFactory = null;
		
		aFactory = factory;
		if (aFactory == null)
			return null;
		ans = aFactory.createElement(itemName);
		if (ans != null)
			ans.setType(itemName);
		
		return ans;
	}
}
