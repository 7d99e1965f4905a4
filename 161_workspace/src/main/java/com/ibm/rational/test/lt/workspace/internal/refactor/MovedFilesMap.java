package com.ibm.rational.test.lt.workspace.internal.refactor;

import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;

/**
 * The new paths of the test files moved or renamed by one refactoring.
 */
public class MovedFilesMap {

	private final Map<ITestFile, IPath> newPaths = new HashMap<ITestFile, IPath>();

	public void put(ITestFile file, IPath newPath) {
		newPaths.put(file, newPath);
	}

	/** @return the path the file is moved to, or null when it is not moved */
	public IPath getNewPath(ITestFile file) {
		return newPaths.get(file);
	}
}
