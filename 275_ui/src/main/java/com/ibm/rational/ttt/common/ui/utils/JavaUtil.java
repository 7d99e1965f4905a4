package com.ibm.rational.ttt.common.ui.utils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.JavaCore;

/**
 * What the workspace holds of Java.
 */
public final class JavaUtil
{
	private JavaUtil()
	{
	}

	/** Whether an open project of the workspace is a Java project, where a class can be picked. */
	public static boolean containsJavaResources()
	{
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects())
		{
			try
			{
				if (project.isOpen() && project.hasNature(JavaCore.NATURE_ID))
					return true;
			}
			catch (CoreException e)
			{
				// a project that can't tell its natures is no Java project
			}
		}
		return false;
	}
}
