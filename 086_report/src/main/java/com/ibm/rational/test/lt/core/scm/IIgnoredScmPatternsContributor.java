package com.ibm.rational.test.lt.core.scm;

import java.util.Collection;

import org.eclipse.core.resources.IProject;

/** Gives the file patterns of a project that source control is to ignore. */
public interface IIgnoredScmPatternsContributor {

	Collection<String> getIgnoredPatterns(IProject project);
}
