/*
 * Turns the containers of a WSDLStore into arrays of resource proxies. One method collects every
 * proxy EmfUtils reports for each container; the other takes only each container's WSDL proxy.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import java.util.ArrayList;
import java.util.List;

public class WSDLInformationContainerUtil {
	private  WSDLInformationContainerUtil(){}
public static IResourceProxy[] getAllResourceProxy(WSDLStore store)
{
	// The list is copied to an array first, and the loop walks that copy.
	WSDLInformationContainer[] all = (WSDLInformationContainer[]) store.getWSDLInformationContainer().toArray(new WSDLInformationContainer[0]);
	List<IResourceProxy> allTheProxies = new ArrayList<IResourceProxy>();
	for (int index = 0; index < all.length; index++) {
				// A container may give several proxies; they are appended in store order and
				// duplicates across containers are kept.
				IResourceProxy[] proxies = EmfUtils.getIResourceProxy(all[index]);
					for (int proxyIndex= 0; proxyIndex < proxies.length; proxyIndex++) {
								allTheProxies.add(proxies[proxyIndex]);
							}
			}

	return allTheProxies.toArray(new IResourceProxy[allTheProxies.size()]);
}
public static IResourceProxy[] getOnlyWSDLResourceProxy(WSDLStore store)
{
	WSDLInformationContainer[] all = (WSDLInformationContainer[]) store.getWSDLInformationContainer().toArray(new WSDLInformationContainer[0]);
	List<IResourceProxy> allTheProxies = new ArrayList<IResourceProxy>();
	for (int index = 0, size = all.length; index < size; index++) {
				// Exactly one proxy per container, so the result has the same length and order as
				// the store list.
				allTheProxies.add(all[index].getWsdl().getResourceProxy());
					
			}

	return allTheProxies.toArray(new IResourceProxy[allTheProxies.size()]);
}
}
