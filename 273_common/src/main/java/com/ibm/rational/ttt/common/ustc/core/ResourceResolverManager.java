/*
 * Installs the context-wide resource resolver on first request and returns it afterwards. It takes
 * the class from the first configuration element of the first extension of the plug-in's
 * resourceResolver extension point. It falls back to the DefaultResourceResolver singleton when no
 * platform is running, no extension exists or the class cannot be created.
 */
package com.ibm.rational.ttt.common.ustc.core;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceResolver;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public final class ResourceResolverManager {

	private ResourceResolverManager(){}
	
	private static ResourceResolverManager instance = null;
	
	public static ResourceResolverManager getInstance(){
		if(instance == null) instance = new ResourceResolverManager();
		return instance;
	}
	
	public ResourceResolver getResourceResolver(){
		// Once a resolver is set, whether from an extension or the default, later calls return it
		// without consulting the registry.
		if(ResourceProxyResolverAccess.getResourceResolver() == null){
			
			try {
				// this is in case there is no platform running...
		    	Class.forName("org.eclipse.core.runtime.Platform");
		    	// A missing extension point, no extensions or no configuration elements make these
		    	// lines throw; the outer catch then installs the default resolver without logging.
		    	IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.ttt.common.core", "resourceResolver");
		    	IExtension[] extensions = point.getExtensions();
		    	IConfigurationElement[] elements = extensions[0].getConfigurationElements();
		    	try {
		    		ResourceResolver resourceResoler = (ResourceResolver) elements[0].createExecutableExtension("class");
		    		ResourceProxyResolverAccess.setIresourceResolverForContext(resourceResoler);
		    	} catch (Throwable e) {
		    		// Only a failure to create the contributed class is logged before falling
		    		// back.
		    		LoggingUtil.INSTANCE.error(this.getClass(), e);
		    		ResourceProxyResolverAccess.setIresourceResolverForContext(DefaultResourceResolver.getInstance());
		    	}
			} // no platform, no extensions
		    catch (Throwable e) 
		    {
		        ResourceProxyResolverAccess.setIresourceResolverForContext(DefaultResourceResolver.getInstance());
		    }
		}
		return ResourceProxyResolverAccess.getResourceResolver();
	}
	
	
}
