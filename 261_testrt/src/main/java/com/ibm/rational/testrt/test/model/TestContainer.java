/*
 * Base for the test model's containers. It holds a display name and a parent element, and it
 * resolves its C project by asking that parent. It also reports the worst problem-marker severity
 * found under it. Subclasses supply getChildren with their own files. By default there are no
 * nested containers; a subclass that has them overrides getChildrenContainer.
 */
package com.ibm.rational.testrt.test.model;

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


	
	public String getName() {
		return this.name;
	}
	public ITestElement getParent() {
		return this.parent;
	}

	/**
	 * Returns null when there is no parent; the root container overrides this to return its own
	 * project.
	 */
	public ICProject getProject() {
		if (this.parent != null)
			return this.parent.getProject();
		else
			return null;
	}
	
	public ITestContainer[] getChildrenContainer() {
		return new ITestContainer[0];
	}
	
	/**
	 * Starts at info severity and recurses into nested containers first. It stops early once
	 * error, the highest marker severity, is reached. Only then does it scan this container's own
	 * files, at zero depth, for the test problem marker type and its subtypes.
	 */
	public int findMaxProblemSeverity() throws CoreException {
		int severity = IMarker.SEVERITY_INFO;
		for (ITestContainer ct : getChildrenContainer()) {
			severity = Math.max(ct.findMaxProblemSeverity(), severity);
			if (severity == IMarker.SEVERITY_ERROR)
				break;
		}
		if (severity == IMarker.SEVERITY_ERROR)
			return severity;
		
		for (IFile file : getChildren()) {
			severity = Math.max(file.findMaxProblemSeverity("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_ZERO), severity);
			if (severity == IMarker.SEVERITY_ERROR)
				break;
		}
		return severity;
		
	}

}
