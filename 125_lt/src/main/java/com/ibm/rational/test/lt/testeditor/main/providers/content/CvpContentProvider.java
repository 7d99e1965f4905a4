/*
 * Builds the tree for content verification points. A VPContent element shows its string proxies as
 * children, and other elements fall back to the inherited child lookup. The parents of VPContent
 * elements and proxies come from the inherited lookup, while any other element is parented
 * directly to its test. The static helper resolves a proxy's href to the real VPString and caches
 * the result on the proxy as a temporary attribute.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.main.IModelTypes;

import java.util.List;

public class CvpContentProvider extends ExtContentProvider implements IModelTypes {

	@Override
	public List getChildrenAsList(Object parentElement) {
		CBActionElement element = (CBActionElement) parentElement;
		if (element instanceof VPContent) {
			return ((VPContent) element).getStringsProxy();
		}
		
		return super.getChildrenAsList(parentElement);
	}

	@Override
	public Object getParent(Object element)
	{
		if( element instanceof VPContent)
			return super.getParent(element);
		else if( element instanceof VPStringProxy)
			return super.getParent(element);

		return BehaviorUtil.getTest((CBActionElement)element);
	}
	
	/**
	 * The cache key is the VPString class name. The first call searches the test resources for an
	 * LTTest, or the test itself otherwise, and later calls return the stored value. A null result
	 * is stored too, so it is searched again on the next call.
	 */
	public static VPString convertToVPString(VPStringProxy vpsProxy, CBTest test)
	{
		String href = vpsProxy.getHref();
		VPString vps = (VPString) vpsProxy.getTempAttribute(VPString.class.getName());
		if( vps != null ){
			return vps;
		}
		if( test instanceof LTTest ){
			vps = (VPString) BehaviorUtil.findElement(((LTTest)test).getResources(), href);
		}
		else{
			vps = (VPString) BehaviorUtil.findElementInTest(test, href);
		}
		vpsProxy.setTempAttribute(VPString.class.getName(), vps);
		return vps;
	}
}
