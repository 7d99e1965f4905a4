package com.ibm.rational.test.lt.datatransform.testgen;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * The class path of a test project, for the transforms that load the project's classes
 * (IDataTransform_83, _85).
 */
public class ClasspathUtils {

	private ClasspathUtils() {
	}

	/**
	 * @return the project's output folders and libraries, as URLs, in class path order; none when
	 * the project is no Java project
	 */
	public static List<URL> getClassPathEntries(IProject project) throws CoreException, MalformedURLException {
		List<URL> urls = new ArrayList<URL>();
		if (!project.hasNature(JavaCore.NATURE_ID)) {
			return urls;
		}
		IJavaProject javaProject = JavaCore.create(project);
		add(urls, javaProject.getOutputLocation());
		for (IClasspathEntry entry : javaProject.getResolvedClasspath(true)) {
			if (entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
				add(urls, entry.getPath());
			} else if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE && entry.getOutputLocation() != null) {
				add(urls, entry.getOutputLocation());
			}
		}
		return urls;
	}

	/** Adds the URL of a workspace path, or of a file system path when the workspace has none. */
	private static void add(List<URL> urls, IPath path) throws MalformedURLException {
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		IPath location = resource != null ? resource.getLocation() : path;
		if (location != null) {
			URL url = location.toFile().toURI().toURL();
			if (!urls.contains(url)) {
				urls.add(url);
			}
		}
	}
}
