package com.ibm.rational.test.common.models.behavior;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;

/**
 * An element that depends on files and projects outside its test (the test that it invokes, its
 * environment...): what a test's export, deployment and refactoring take along with it.
 */
public interface CBDependencyProvider {
	/** @return the features that running the element needs */
	Set<String> getFeatures();

	Set<IFile> getArbitraryDependentFiles();

	Set<IProject> getProjects();

	/** @return the proxy URIs of the files that the element refers to */
	List<URI> getDependentFilesURI();

	/** The file of the old path moved to the new one. */
	void updateDependency(IPath oldPath, IPath newPath);

	/** The file of that path was deleted. */
	void deleteDependency(IPath path);
}
