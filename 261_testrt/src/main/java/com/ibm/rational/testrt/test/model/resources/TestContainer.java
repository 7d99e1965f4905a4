/*
 * Base for grouping nodes in the test tree: it keeps a parent and an optional name, takes its C
 * project from the parent chain, and computes the highest problem marker severity, first over
 * nested containers and then over child files. Subclasses supply getChildren; by default there are
 * no nested containers.
 */
package com.ibm.rational.testrt.test.model.resources;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;

public abstract class TestContainer extends PlatformObject implements ITestContainer {
	
	private String name;
	private ITestElement parent;
	
	public TestContainer(ITestElement parent) {
		this.parent = parent;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public ITestElement getParent() {
		return parent;
	}
	
	@Override
	public ICProject getCProject() {
		// A container without a parent has no C project and returns null.
		if (parent != null) {
			return parent.getCProject();
		}
		return null;
	}
	
	@Override
	public ITestContainer[] getChildrenContainer() {
		return new ITestContainer[0];
	}
	
	@Override
	public int findMaxProblemSeverity() throws CoreException {
		// Starts at INFO (0), so a container with no children or no markers reports INFO.
		int severity = IMarker.SEVERITY_INFO;
		for (ITestContainer ct : getChildrenContainer()) {
			severity = Math.max(ct.findMaxProblemSeverity(), severity);
			// ERROR is the highest marker severity, so once it is reached no child can raise it
			// and the scan stops early.
			if (severity == IMarker.SEVERITY_ERROR) {
				break;
			}
		}
		if (severity == IMarker.SEVERITY_ERROR) {
			return severity;
		}
		for (ITestElementResource res : getChildren()) {
			// Assumes every child is backed by an IFile.
			IFile file = (IFile) res.getResource();
			// Counts only markers of the test problem type, subtypes included (true), on the file
			// itself (DEPTH_ZERO); for example, a WARNING on one file and INFO on the rest gives
			// WARNING.
			severity = Math.max(file.findMaxProblemSeverity("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_ZERO), severity);
			if (severity == IMarker.SEVERITY_ERROR) {
				break;
			}
		}
		return severity;
	}
	
	@Override
	public boolean exists(String name) {
		// Compares exact, case-sensitive names against a freshly computed child list, so each call
		// rescans.
		for (ITestElementResource item : getChildren()) {
			if (name.equals(item.getName())) {
				return true;
			}
		}
		return false;
	}
	
}
