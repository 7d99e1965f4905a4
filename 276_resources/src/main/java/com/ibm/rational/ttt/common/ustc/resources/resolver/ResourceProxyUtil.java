package com.ibm.rational.ttt.common.ustc.resources.resolver;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;

import org.eclipse.core.resources.IResource;

/**
 * Makes the model's resource proxies of workspace resources: their workspace path and their
 * local time stamp, as EclipseResourceResolverImpl resolves them.
 */
public final class ResourceProxyUtil {

	private ResourceProxyUtil() {
	}

	public static ResourceProxy createResourceProxy(IResource resource) {
		return createResourceProxy(resource.getFullPath().toPortableString(), resource.getLocalTimeStamp());
	}

	public static ResourceProxy createResourceProxy(String portablePath, long timeStamp) {
		return AdaptationCreationUtil.createResourceProxy(portablePath, timeStamp);
	}
}
