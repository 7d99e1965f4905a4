package com.ibm.rational.test.lt.core.utils;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.logging.LTCoreSubComponent;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * The RPT project classpaths may need to be modified.
 * This class contains the logic to determine if a project
 * has a classpath that needs to be updated. Only the projects
 * that are open are checked. Therefore, this should only be
 * done after the workbench is on (not for the wizards).
 */
public class UpdateProjectClasspath
{
	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	
	// Marker ID and required classes
	final static String markerID = "com.ibm.rational.test.lt.codegen.core.versionMarkersTwo";
	static HashMap allRegisteredMarkers = null;
	final static String element_type="pluginVersion"; 
	final static String pluginName = "pluginName"; 
	final static String version = "version"; 
	
	/**
	 * Default constructor
	 */
	public UpdateProjectClasspath()
	{
		
		if (allRegisteredMarkers == null)
			loadAllVersionMarkerPlugins();
	}
	
	/**
	 * Loops through all projects to see if they have
	 * a classpath that should be updated.
	 * 
	 */
	public void fixClassPath()
	{
		removeLibsFromProject(false);
		removeGeneratedJavaFiles();
	}
	
	/**
	 * Checks the specified project to see if its classpath should be updated.
	 * @param project which project to check.
	 * @return true if the project should be checked.
	 */
	public boolean shouldUpdateProject(IProject project)
	{
		return false;
		
	}

	public boolean shouldUpdateProject()
	{
		return false;
	}
	
	public void fixClassPath(final IProject project, final boolean removeGeneratedFiles)
	{
		removeLibsFromProject(project, false);
		removeGeneratedJavaFiles(project, false);
	}

	/**
	 * Internal method that remove the stale generated
	 * java files.
	 */
	private void removeGeneratedJavaFiles()
	{
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		workspace.getRoot();
		IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();

		if (allProjects == null)
			return;

		for (int projIndex = 0; projIndex < allProjects.length; projIndex++)
		{
			IProject thisProj = allProjects[projIndex];
			removeGeneratedJavaFiles(thisProj, false);
		}
	}

	/**
	 * Internal method that remove the stale generated
	 * java files.
	 */
	private boolean removeGeneratedJavaFiles(IProject thisProj, boolean stopAtFirst)
	{
		if (thisProj.isOpen()==false)
			return false;
		IJavaProject javaProj = JavaCore.create(thisProj);
		if (javaProj == null)
		{	
			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE,"RPTC0003E_PROJ_IS_NOT_JAVA",
				69, new String[] { thisProj.getName() });
			return false;
		}
		
		IClasspathEntry[] cp = null;

		try
		{
			cp = javaProj.getRawClasspath();
		}
		catch (JavaModelException e)
		{
			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE,"RPTC1002W_COULD_NOT_GET_CLASSPATH",
					49, new String[] { thisProj.getName() }, e);
		}

		if (cp == null)
			return false;

		for (int cpIdx = 0; cpIdx < cp.length; cpIdx++)
		{
			// Get the resolved classpath entry to find the source folders.
			IClasspathEntry resolved = JavaCore.getResolvedClasspathEntry(cp[cpIdx]);
			if (resolved != null && resolved.getEntryKind() == IClasspathEntry.CPE_SOURCE)
			{
				IPath thisSourcePath = resolved.getPath();
				IResource mySourceLocation = root.findMember(thisSourcePath);
				
				if (mySourceLocation!=null)
				{
					if (removeStaleMarkers(mySourceLocation, stopAtFirst) && stopAtFirst)
						return true;
				}
			}
		}
		return false;


	}

	public static boolean isGeneratedJavaFile(IFile file)
	{
		if (!file.getFullPath().toString().endsWith(".java"))
			return false;
		try
		{
			IMarker[] mark = file.findMarkers(markerID, false, IResource.DEPTH_ONE);
			for (int i = 0; i < mark.length; i++)
			{
				if (mark[i].exists())
					return true;
			}
		} 
		catch (CoreException e)
		{
		}
		
		return checkGeneratedByContents(file);
	}

	private static String readFirstBytes(IFile file) throws IOException, CoreException {
		byte[] ba=new byte[100];
		InputStream inStream = file.getContents();
		try {
			int rc = inStream.read(ba, 0, ba.length);
			if (rc>0) return new String(ba, 0, rc, "UTF-8");
			return "";
		} finally {
			inStream.close();
		}
	}
	
	private static boolean checkGeneratedByContents(IFile file) {
		try {
			String firstStr = readFirstBytes(file);
			if (!firstStr.startsWith("/**@generated")) return false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Remove stale markers 
	 * @param thisRes the resource
	 * @param stopAtFirst set to true to stop at the first
	 * stale resource that is found.
	 */
	private boolean removeStaleMarkers(IResource thisRes, boolean stopAtFirst)
	{
		if (thisRes == null)
			return false;
		
			try
			{
				IMarker[] mark = thisRes.findMarkers(markerID, false, IResource.DEPTH_INFINITE);
				for (int i=0; i<mark.length; i++)
				{
					if (!mark[i].exists() && thisRes instanceof IFile) {
						try {
						String startStr = readFirstBytes((IFile)thisRes);
						if (startStr.startsWith("/**@generated")) {
						    	if (stopAtFirst) return true;
							thisRes.delete(true, null);
						}
						} catch (Exception ex) {
							// Error on file, do nothing
						}
					} else if (!mark[i].getResource().equals(thisRes)){
						mark[i].getResource().delete(true, null);			        			
					}
				}
				
			}
			catch (CoreException e)
			{	}
		return false;
	}
	
	/**
	 * Remove libraries from the classpath that no longer
	 * exist.
	 * @param stopAtFirst true to only report whether a stale library
	 * exists, false to modify the classpath.
	 * @return true if a stale library was found.
	 */
	private boolean removeLibsFromProject(boolean stopAtFirst)
	{
		// All projects.
		IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();

		if (allProjects == null)
			return false;

		// For each project.
		for (int projIndex = 0; projIndex < allProjects.length; projIndex++)
		{
			IProject thisProj = allProjects[projIndex];
			if (removeLibsFromProject(thisProj, stopAtFirst) && stopAtFirst)
				return true;
		}
		return false;
	}

	/**
	 * Remove libraries from the classpath that no longer
	 * exist.
	 * @param stopAtFirst true to only report whether a stale library
	 * exists, false to modify the classpath.
	 * @return true if a stale library was found.
	 */
	private boolean removeLibsFromProject(IProject thisProj, boolean stopAtFirst)
	{
		if (thisProj.isOpen()==false) return false;
		IJavaProject javaProj = JavaCore.create(thisProj);
		if (javaProj == null)
		{	
			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE,"RPTC0003E_PROJ_IS_NOT_JAVA",
				69, new String[] { thisProj.getName() });
			return false;
		}
		
		IClasspathEntry[] cp = null;
		
		ArrayList newCPEntries = new ArrayList();

		try
		{
			cp = javaProj.getRawClasspath();
		}
		catch (JavaModelException e)
		{
			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE,"RPTC1002W_COULD_NOT_GET_CLASSPATH",
					49, new String[] { thisProj.getName() }, e);
		}

		if (cp == null)
			return false;

		
		// For each classpath item - if it is a jar, check if it exists
		for (int cpIdx = 0; cpIdx < cp.length; cpIdx++)
		{
			// Get the resolved classpath entry to see if the underlying
			// jar exists.
			IClasspathEntry resolved = JavaCore.getResolvedClasspathEntry(cp[cpIdx]);

			if (resolved != null && resolved.getPath().getDevice()!=null && resolved.getEntryKind() == IClasspathEntry.CPE_LIBRARY)
			{
				File f = resolved.getPath().toFile();
				if (f!=null && !f.exists())
				{
					if (stopAtFirst)
						return true;
				}
				else
				{
					newCPEntries.add(cp[cpIdx]);
				}
			}
			else
			{
				newCPEntries.add(cp[cpIdx]);
			}
		}		
		
		if (stopAtFirst) return false;

		// At this point, the user really wants to modify the classpath.
		// Create a new classpath with all of the items that didn't need
		// to be deleted.
		IClasspathEntry[] newCP = new IClasspathEntry[newCPEntries.size()];
		
		int newCPEntriesIdx=0;
		for (; newCPEntriesIdx < newCPEntries.size(); newCPEntriesIdx++)
		{
			IClasspathEntry newEntryPath = (IClasspathEntry) newCPEntries.get(newCPEntriesIdx);
			newCP[newCPEntriesIdx] = newEntryPath;
		}
		
		// Write the new classpath
		try
		{
			javaProj.setRawClasspath(newCP, null);
		}
		catch (JavaModelException e)
		{		
			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE,"RPTA0131E_COULD_NOT_SET_CLASSPATH",
				69);
			return false;
		}
		return false;
	}
	
	private void loadAllVersionMarkerPlugins() {

		allRegisteredMarkers = new HashMap();

		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint extPt = reg.getExtensionPoint(LTCorePlugin.getDefault().getBundle().getSymbolicName()+".codegenVersionMarker");
		if (extPt==null) {
			return;
		}

		IExtension extensions[] = extPt.getExtensions();
		for (int extIdx=0; extIdx<extensions.length; extIdx++)
		{
			extensions[extIdx].getUniqueIdentifier();
			IConfigurationElement[] elems = extensions[extIdx].getConfigurationElements();
			String name = null;
			String vers = null;

			for (int elemIdx=0; elemIdx<elems.length; elemIdx++)
			{
				if (elems[elemIdx].getName().equals(element_type))
				{
					try
					{
						name = elems[elemIdx].getAttribute(pluginName);
						if (name == null)
							continue;
						vers = elems[elemIdx].getAttribute(version);
						if (vers == null)
							continue;
						allRegisteredMarkers.put(name, vers);

					}
					catch (Exception ex)
					{				
						// Must be incorrect element.
					}
				}
			}

		}
	}
}
