/*
 * Creates or locates an App.config file at the root of a workspace project, creating it empty if
 * needed, and wraps it in a resource proxy. The two-argument create does the work, and the
 * one-argument form passes override as false.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;

public class AppConfigFile {
	private AppConfigFile() {
		// Creation prevented
	}
	
	public static ResourceProxy createConfigFile(IProject project){
		return createConfigFile(project, false);
	}
	
	/**
	 * Returns a handle even if the file does not exist yet. Only a null project yields null.
	 */
	public static IFile getConfigFile(IProject project){
		if (project == null) return null;
		return project.getFile("App.config");
	}
	
	public static ResourceProxy createConfigFile(IProject project, boolean override){
		if (project == null) throw new IllegalArgumentException("project");
		
		try{
			IFile file = getConfigFile(project);
			
			// With override set, an existing file is only refreshed from disk when out of sync.
			// Its content is not rewritten, so an existing file keeps its bytes either way.
			if (file.exists() && override){
				if(!file.isSynchronized(IResource.DEPTH_ZERO)) {
					file.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
				}				
			}
			else if(!file.exists()){
				file.create(new ByteArrayInputStream("".getBytes()), true, null);
			}
			
			return ResourceProxyUtil.createResourceProxy(file);
		}catch(Exception e){
			// Any failure, whether in creating the file or building the proxy, is logged and
			// returned as null rather than thrown.
			LoggingUtil.INSTANCE.error(AppConfigFile.class, e);
			return null;
		}
	}
}
