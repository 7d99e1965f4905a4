/*
 * Holds the dependencies that one owner project has on one target project, the target being the
 * owner itself for dependencies inside the project. It is serialized as a "dependencies" element
 * whose target attribute appears only for another project. Every access to the dependency list is
 * synchronized on a private lock. TestProject creates one instance per target, adds and removes
 * dependencies through it and drops the instance once it is empty.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class TestProjectDependencyList extends TestResourceModelElement {
	
	static final String ATTR_TARGET = "target"; //$NON-NLS-1$
	
	private final TestProject ownerProject;
	private TestProject targetProject;
	
	/**
	 * The protected constructor stores the caller's list as given, so that list must not be
	 * changed afterwards without going through this lock.
	 */
	private final List<TestDependency> dependencies;
	
	private final Object depsLock = new Object();

	public TestProjectDependencyList(TestProject ownerProject, TestProject targetProject) {
		this.ownerProject = ownerProject;
		this.targetProject = targetProject;
		this.dependencies = new ArrayList<TestDependency>();
	}

	protected TestProjectDependencyList(TestProject ownerProject, TestProject targetProject, List<TestDependency> dependencies) {
		this.ownerProject = ownerProject;
		this.targetProject = targetProject;
		this.dependencies = dependencies;
	}

	protected void setTargetProjectName(String targetProjectName) {
		if (targetProjectName == null) {
			// A missing target name means the owner itself, matching writeXMLAttributes, which
			// omits the attribute for the owner. A name that resolves to a non-project container
			// fails the cast.
			this.targetProject = this.ownerProject;
		} else {
			this.targetProject = (TestProject) this.ownerProject.getRoot().getContainer(targetProjectName);
		}
	}
	
	public boolean isEmpty() {
		synchronized (depsLock) {
			return dependencies.isEmpty();
		}
	}
	
	public TestProject getOwnerProject() {
		return ownerProject;
	}
	
	public TestProject getTargetProject() {
		return targetProject;
	}
	
	/**
	 * Appends this list's dependencies to the caller's list while holding the lock.
	 */
	public void collectDependencies(List<TestDependency> dependencies) {
		synchronized(depsLock) {
			dependencies.addAll(this.dependencies);
		}
	}
	
	public List<TestDependency> getDependencies(ITestResource resource, String type, int flags) {
		ArrayList<TestDependency> ret = new ArrayList<TestDependency>();
		synchronized(depsLock) {
			for (TestDependency dep : this.dependencies) {
				// A null type matches every type; flags pass unchanged to isResourceInvolved,
				// which decides how the resource must take part.
				if ((type == null || type.equals(dep.getType()))
						&& dep.isResourceInvolved(resource, flags)) {
					ret.add(dep);
				}
			}
		}
		return ret;
	}

	public boolean hasDependencies(ITestResource resource, String type, int flags) {
		synchronized(depsLock) {
			for (TestDependency dep : this.dependencies) {
				if ((type == null || type.equals(dep.getType()))
						&& dep.isResourceInvolved(resource, flags)) {
					return true;
				}
			}
		}
		return false;
	}

	public void addDependency(TestDependency dependency) {
		synchronized (depsLock) {
			dependencies.add(dependency);
		}
	}

	/**
	 * @param dependency
	 * @return <code>true</code> if something has been removed
	 */
	public boolean removeDependency(TestDependency dependency) {
		synchronized (depsLock) {
			// Removes the first element equal to the argument and returns false when none matches.
			return dependencies.remove(dependency);
		}
	}

	/**
	 * @param file
	 * @return <code>true</code> if something has been removed
	 */
	public boolean removeDependencies(TestFile file) {
		boolean found = false;
		synchronized (depsLock) {
			Iterator<TestDependency> it = dependencies.iterator();
			while (it.hasNext()) {
				TestDependency dep = it.next();
				if (dep.isFileInvolved(file, 5)) {
					it.remove();
					found = true;
				}
			}
		}
		return (found);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#getElementName()
	 */
	@Override
	protected String getElementName() {
		return "dependencies"; //$NON-NLS-1$
	}
	
	@Override
	protected void writeXMLAttributes(XMLStreamWriter writer, IdMap ids) throws XMLStreamException {
		super.writeXMLAttributes(writer, ids);
		// Identity comparison; the owner is the implied default, so its name is never written.
		if (targetProject != this.ownerProject) {
			writer.writeAttribute(ATTR_TARGET, targetProject.getName());
		} 
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#writeXMLChildConfigurations(javax.xml.stream.XMLStreamWriter, com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement.IdMap)
	 */
	@Override
	protected void writeXMLChildConfigurations(XMLStreamWriter writer, IdMap ids) throws XMLStreamException {
		synchronized (depsLock) {
			// Children are written while holding the lock so edits cannot change the list
			// mid-write; the superclass's children follow.
			for (TestDependency dep : this.dependencies) {
				dep.writeXML(writer, ids);
			}
		}
		super.writeXMLChildConfigurations(writer, ids);
	}
	
}
