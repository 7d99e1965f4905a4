/*
 * Builds, once, the list of extensions contributed to the executionManagerExtension extension
 * point, instantiating each element's "class".
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class ExecutionManagerExtensionRegistry {

	private static List<IExecutionManagerExtension> providers;
	
	/**
	 * Elements that fail to instantiate are logged and left out. The list is cached even when the
	 * extension point is missing, so it is never rebuilt, and every caller gets the same mutable
	 * list.
	 */
	public static synchronized List<IExecutionManagerExtension> get(){
		if(providers != null) return providers;
		providers = new ArrayList<IExecutionManagerExtension>();
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.executionManagerExtension");
		if (extPoint != null) {
			IConfigurationElement[] members = extPoint.getConfigurationElements();
			for(int i = 0;i<members.length;++i){
				final IConfigurationElement element = members[i];
				try{
					IExecutionManagerExtension ext = (IExecutionManagerExtension)element.createExecutableExtension("class");
					providers.add(ext);
				}catch(CoreException x){
					Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
					//skip extension
				}
			}
			
		}
		return providers;
	}


}
