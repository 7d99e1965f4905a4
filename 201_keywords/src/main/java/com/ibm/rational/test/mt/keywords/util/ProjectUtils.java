package com.ibm.rational.test.mt.keywords.util;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

public class ProjectUtils {

	public static final String MT_PROJECT_COMMENT = "RMT Project File";
	
	/**
	 * Based on looking at the comment of the existing projects:
	 * a project whose comment is MT_PROJECT_COMMENT is a manual tester project
	 * @return the first open manual Tester project, or null if there is none
	 */
	
	public static IProject getOpenProject()
	{
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject[] projects = workspace.getRoot().getProjects();
		if(projects != null && projects.length > 0){
			for (int i = 0; i < projects.length; i++) {
				try {
					// Returns the first open project, in workspace order, whose description
					// comment equals MT_PROJECT_COMMENT exactly. A project whose description
					// cannot be read is skipped.
					if(projects[i].isOpen() &&
						projects[i].getDescription() != null &&
						projects[i].getDescription().getComment() != null &&
						projects[i].getDescription().getComment().equals(MT_PROJECT_COMMENT))
					{
						return projects[i];
					}
				} catch(Exception e1) {
				}
			}
		}
		return null;
	}
	/**
	 * @param res is a resource in a project
	 * @return the full path for the resource
	 */
	static public String getFullPath(IResource res)
	{
		// An open manual tester project is required. The path is built from that project's
		// location, whatever project res belongs to.
		String s = getOpenProject().getLocationURI().getPath() + File.separator + res.getProjectRelativePath();
		s = ProjectUtils.ConvertToLocalPath(s);
		return s;
	}
	
	/**
	 * @return the project libraries root
	 */
	static public String getProjectLibraryRoot()
	{
		// A project's own project-relative path is empty, so this is the project location followed
		// by a trailing separator.
		String projectPath = getFullPath(getOpenProject());
		String libPath = projectPath + File.separator + "Libraries";
		return libPath;
	}
	
	/**
	 * 
	 * @param dir
	 * @return the resource that corresponds to the directory for the project
	 */
	public static IResource getDirectory(String dir)
	{
		IProject project = getOpenProject();
		// getFolder returns only a handle; the folder need not exist.
		return project.getFolder(dir);
	}
	
	/**
	 * Turns all separators into File.separator, drops a single leading
	 * separator, collapses doubled separators and keeps a leading double
	 * separator for network paths.
	 * 
	 * @param path to be modified 
	 * @return an internal correct file path to be used for file access
	 */
		
	public static String ConvertToLocalPath(String path)
	{
	     // Example on Windows: "/C:/a//b" becomes "C:\a\b", and "//host/share" keeps its network
	     // prefix as "\\host\share".
	     String sDoubleSeparator = (new StringBuilder(String.valueOf(File.separator))).append(File.separator).toString();
	     boolean bIsNetworkPath = false;
	     path = path.replace("\\", File.separator);
	     path = path.replace("/", File.separator);
	     if(path.startsWith(File.separator))
	        if(path.startsWith(sDoubleSeparator))
	        {
	           bIsNetworkPath = true;
	        } else
	        {
				path = path.substring(1);
	        }

		// This is a single pass of non-overlapping replacement, so a run of three separators
		// becomes two.
		path = path.replace(sDoubleSeparator, File.separator);
		if(bIsNetworkPath)
	            path = (new StringBuilder(String.valueOf(File.separator.toString()))).append(path).toString();
		return path;
	}
		
}
