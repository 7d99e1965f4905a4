/*
 * Loads a class by name from the compiled output of a workspace Java project. getClass locates the
 * project and walks its output folders and raw classpath to collect class files and jar paths,
 * recursing into required projects. It then hands both lists to a fresh DCLJarsAndClasses loader.
 * Nothing is cached, so each lookup rescans the project.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.utils.ICustomCodeInJavaProject;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Class to load and load class from java project customized in a workspace
 * 
 */
public class DCLJavaProject implements ICustomCodeInJavaProject {

	/**
	 * Get a java project from it's name
	 * 
	 * @param name
	 * @return
	 */
	private IJavaProject findJavaProject(String name) {
		// Returns null when the project lacks the Java nature or when reading its nature fails,
		// such as when no project of that name exists.
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject prj = wsRoot.getProject(name);
		try {
			if (prj != null && prj.hasNature(JavaCore.NATURE_ID)) {
				return JavaCore.create(prj);
			}
		} catch (CoreException e) {
			return null;
		}
		return null;
	}

	/**
	 * Get recursively all files for a folder
	 * 
	 * @param res
	 * @param container
	 * @param folder
	 */
	private void findClassFiles(Vector<DCLClass> res, IResource container, IResource folder) {
		// Only folders are scanned. A null or non-folder resource, such as an output location that
		// findMember could not find, adds nothing.
		if (folder instanceof IFolder) {
			try {
				String folderName = container.getFullPath().toString();
				IResource[] files = ((IFolder) folder).members();
				for (int i = 0; i < files.length; i++) {
					if (files[i] instanceof IFile) {
						if ("class".equals(((IFile) files[i]).getFullPath().getFileExtension())) {
							String className = ((IFile) files[i]).getFullPath().toString();
							// The stored name is the path relative to the output root, with the
							// extension kept. With container /P/bin and file /P/bin/com/x/A.class,
							// the name is com/x/A.class.
							className = className.substring(className.indexOf(folderName) + folderName.length() + 1);
							DCLClass cr = new DCLClass(className, (IFile) files[i]);
							res.add(cr);
						}
					} else {
						// Any member that is not a file is descended into. The container argument
						// stays the original root, so names remain relative to it.
						findClassFiles(res, container, files[i]);
					}
				}
			} catch (CoreException e) {
				LoggingUtil.INSTANCE.error(DCLJavaProject.this.getClass(), e);
			}
		}
	}

	/**
	 * Get all jars and classes files in the java project
	 * 
	 * @param classes
	 * @param jars
	 * @param prj
	 */
	void findClassFiles(Vector<DCLClass> classes, Vector<DCLJar> jars, IJavaProject prj) {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		try {
			// The project's default output folder is scanned before any classpath entry, so its
			// classes come first in the list.
			IResource defaultOutput = wsRoot.findMember(prj.getOutputLocation());
			findClassFiles(classes, defaultOutput, defaultOutput);
			IClasspathEntry[] rawClasspath = prj.getRawClasspath();
			for (IClasspathEntry entry : rawClasspath) {
				switch (entry.getEntryKind()) {
				// Container and variable entries are skipped, so their classes are not visible to
				// this loader.
				case IClasspathEntry.CPE_CONTAINER:
					break;
				case IClasspathEntry.CPE_LIBRARY:
					IPath jarFile = entry.getPath();
					// Only the library path string is recorded and handed to DCLJar.
					jars.add(new DCLJar(jarFile.toString()));
					break;
				case IClasspathEntry.CPE_PROJECT:
					IPath project = entry.getPath();
					// A required project is found by the last segment of its path and scanned into
					// the same lists, so its outputs and libraries are added after those already
					// found for this project.
					IJavaProject p = findJavaProject(project.lastSegment().toString());
					if (p != null)
						findClassFiles(classes, jars, p);
					break;
				case IClasspathEntry.CPE_SOURCE:
					// A source folder with its own output folder contributes that folder.
					if (entry.getOutputLocation() != null) {
						IResource srcOutput = wsRoot.findMember(entry.getOutputLocation());
						findClassFiles(classes, srcOutput, srcOutput);
					}
					break;
				case IClasspathEntry.CPE_VARIABLE:
					break;
				default:
					// Any other entry kind contributes the classes under its output location.
					IResource output = wsRoot.findMember(entry.getOutputLocation());
					findClassFiles(classes, output, output);
					break;
				}
			}
		} catch (JavaModelException e) {
			LoggingUtil.INSTANCE.error(DCLJavaProject.this.getClass(), e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.lt.models.wscore.utils.ICustomCodeInJavaProject#
	 * getClass(java.lang.String, java.lang.String)
	 */
	public Class<?> getClass(String project, String classname) {
		IJavaProject prj = findJavaProject(project);
		if (prj != null) {
			Vector<DCLClass> cfs = new Vector<DCLClass>();
			Vector<DCLJar> jars = new Vector<DCLJar>();
			findClassFiles(cfs, jars, prj);
			// A new loader is built on every call, so classes loaded by separate calls come from
			// different loaders.
			DCLJarsAndClasses jarLoader = new DCLJarsAndClasses();
			jarLoader.addClasses(cfs);
			jarLoader.addJars(jars);
			try {
				 // The true flag asks the loader to resolve the class. A missing class or a
				 // definition error is logged and null is returned.
				 return jarLoader.loadClass(classname, true);				
			} catch (ClassNotFoundException e) {
				LoggingUtil.INSTANCE.error(DCLJavaProject.this.getClass(), e);
			} catch (java.lang.SecurityException e) {
				LoggingUtil.INSTANCE.error(DCLJavaProject.this.getClass(), e);
			} catch (java.lang.IllegalArgumentException e) {
				LoggingUtil.INSTANCE.error(DCLJavaProject.this.getClass(), e);
			}
		}
		return null;
	}

}
