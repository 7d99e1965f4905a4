package com.ibm.rational.test.lt.models.behavior.vps.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;

public class VPUtil 
{
	   
	/*
     * VPUtil.convertToVPString() : Will convert VPStringProxy ---> VPString
	   i.e {@link VPStringProxy } ---> {@link VPString }
	   CBActionElement elem : a behavioral element; the test containing it is used for the lookup.
	   The resolved VPString is cached on the proxy as a temp attribute.
	   Resolution depends on the test type, which may be LTTest or CBTest.
     */
    public static VPString convertToVPString(VPStringProxy vpsProxy, CBActionElement elem)
	{
		while(elem.getParent() != null && !(elem instanceof CBTest))
			elem = elem.getParent();
			
		// Without a CBTest ancestor this returns null before the cache is read, even when the
		// proxy already holds a VPString.
		if(!(elem instanceof CBTest))
			return null;
	
		String href = vpsProxy.getHref();
		VPString vps = (VPString)vpsProxy.getTempAttribute(VPString.class.getName());
		
		if(vps != null) 
			return vps;
		
		// An LTTest searches only its resources.
		if(elem instanceof LTTest) {
			vps = (VPString)BehaviorUtil.findElement(((LTTest) elem).getResources(), href);
		}
		else{
			vps = (VPString)BehaviorUtil.findElementInTest((CBTest)elem, href);
		}
		// A null result is stored too, but the check above treats it as a miss, so the search
		// repeats.
		vpsProxy.setTempAttribute(VPString.class.getName(), vps);
		return vps;		
	}
}
