package com.ibm.rational.testrealtime.core;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * Tells C projects and their binaries apart for the test tooling; contributed by the C/C++ tooling
 * at the extension point {@link TestRTActions#EXTENSION_POINT}.
 */
public interface ICProjectValidator {

	boolean isCProject(Object object);

	boolean isBinary(Object receiver);

	IProject getProject(Object object);

	List<IResource> getBinariesFiles(IProject project);

	IResource getCProjectResource(Object project);
}
