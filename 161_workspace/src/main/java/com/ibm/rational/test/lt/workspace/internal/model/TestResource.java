/*
 * Models one named resource in a tree of test containers and serializes it to XML and YAML. Each
 * resource holds its parent, its name and an existence flag; paths, project and root are resolved
 * by walking up through the parent. Dependency queries are checked here and then answered by the
 * owning test project. Upgrade marks are applied inside a run of the root's change manager, and
 * subclasses supply the YAML body and the actual marking.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import com.hcl.test.serialization.parser.yaml.YamlWriter;
import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceChangeManager;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestRootContainerChange;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IAggregatableStatNode;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.xml.sax.Attributes;

public abstract class TestResource extends TestResourceModelElement
				implements ITestResource, IAggregatableStatNode {

	protected final TestContainer parent;
	protected final String name;

	/**
	 * False when the resource is recorded as missing; it is serialized only in that case.
	 */
	private boolean exists;

	public TestResource(TestContainer parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	/**
	 * The name is read before loadAttributes runs, so a subclass override of loadAttributes can
	 * already rely on it.
	 */
	protected TestResource(TestContainer parent, Attributes attributes) {
		this.parent = parent;
		name = attributes.getValue(ATTR_NAME);
		loadAttributes(attributes);
	}

	/**
	 * Update all the internal data members of the current object from the
	 * attributes given in parameter.
	 */
	protected void loadAttributes(Attributes attributes) {
		// A missing attribute means the resource exists; for example, missing="true" gives exists
		// false and missing="false" gives true.
		String missingString = attributes.getValue(ATTR_MISSING);
		if (missingString != null) {
			exists = !Boolean.parseBoolean(missingString);
		} else {
			exists = true;
		}
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	@Override
	public boolean exists() {
		return exists;
	}

	@Override
	public TestProject getTestProject() {
		return parent.getTestProject();
	}

	public TestWorkspaceRoot getRoot() {
		return parent.getRoot();
	}

	@Override
	public TestContainer getParent() {
		return parent;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Get the path of the object in its project.
	 *
	 * @return The path from the project root, independent from the actual
	 *         location of the project in the workspace.
	 */
	public IPath getProjectRelativePath() {
		// Each ancestor adds its segment, and the recursion stops at a container that overrides
		// this method; the workspace root answers "/".
		return parent.getProjectRelativePath().append(name);
	}

	/**
	 * Get the path of the object within the workspace.
	 *
	 * @return The path within the workspace, dependent on the current project
	 *         location in the workspace.
	 */
	@Override
	public IPath getPath() {
		return parent.getPath().append(name);
	}

	private static void checkDependencyFlags(int flags) {
		// Check that OPTIONAL and ONLY_MANDATORY are not combined
		final int forbiddenMask = 12;

		// Throws only when every bit of the mask is set; either bit alone passes.
		if ((flags & forbiddenMask) == forbiddenMask)
			throw new IllegalArgumentException(
				"Flags OPTIONAL and ONLY_MANDATORY cannot be combined");
	}

	@Override
	public List<TestDependency> getDependencies(String type, int flags) {
		// Flags are validated here, before the project is reached, so an invalid combination fails
		// no matter which project answers.
		checkDependencyFlags(flags);
		TestProject testProject = getTestProject();
		return testProject.getDependencies(this, type, flags);
	}

	@Override
	public boolean hasDependencies(String type, int flags) {
		checkDependencyFlags(flags);
		TestProject testProject = getTestProject();
		return testProject.hasDependencies(this, type, flags);
	}

	final void writeYaml(OutputStream os) {
		// Auto-flush is off, so the explicit flush at the end is what pushes the text to the
		// stream; the stream itself is not closed here and stays with the caller.
		final PrintWriter pw = new PrintWriter(
			new OutputStreamWriter(os, StandardCharsets.UTF_8), false);
		YamlWriter writer = new YamlWriter(pw);
		writeYaml(writer);
		pw.flush();
	}

	protected void writeYaml(YamlWriter writer) {
		// Simple attributes are always written before the subclass's complex ones, and both sit
		// inside one YAML object.
		writer.startObject();
		writeYamlSimpleAttributes(writer);
		writeYamlComplexAttributes(writer);
		writer.endObject();
	}

	@Override
	protected void writeXMLAttributes(XMLStreamWriter writer, IdMap ids)
		throws XMLStreamException {

		super.writeXMLAttributes(writer, ids);

		// name
		writer.writeAttribute(ATTR_NAME, name);

		// missing
		if (!exists) {
			// The value written here is always "true", because absence of the attribute already
			// means the resource exists.
			writer.writeAttribute(ATTR_MISSING, Boolean.toString(!exists));
		}
	}

	protected void writeYamlSimpleAttributes(YamlWriter writer) {
		// name
		writer.writePairName(ATTR_NAME);
		writer.writeValue(name);

		// missing
		if (!exists) {
			writer.writePairName(ATTR_MISSING);
			writer.writeValue(!exists);
		}
	}

	protected abstract void writeYamlComplexAttributes(YamlWriter writer);

	@Override
	public String toString() {
		return "TestResource[" + getResource().getFullPath().toPortableString()
			+ "]";
	}

	@Override
	public final void setUpgradeMark(UpgradeMark mark) {
		// The check and the change both run inside the change manager's runnable, so the current
		// mark is read during the same run that records the change.
		LtWorkspaceChangeManager changeManager = getRoot().getChangeManager();
		changeManager.run(new IWorkspaceRunnable() {
			@Override
			public void run(IProgressMonitor monitor) throws CoreException {
				if (!shouldMarkUpgrade(mark))
					return;

				final TestRootContainerChange rootChange
					= changeManager.getRootChange();
				internalMarkUpgrade(rootChange, mark);
			}
		}, true, new NullProgressMonitor());
	}

	protected abstract void internalMarkUpgrade(TestRootContainerChange change,
		UpgradeMark mark);

	/**
	 * Reapplying the current mark is refused. DO_NOT_UPGRADE is always accepted, while UPGRADE and
	 * IGNORE are accepted only when the resource is upgradable.
	 */
	protected final boolean shouldMarkUpgrade(UpgradeMark mark) {
		if (getUpgradeMark() == mark)
			return false;

		switch (mark) {
		case DO_NOT_UPGRADE:
			return true;

		case UPGRADE:
		case IGNORE:
			return isUpgradable();

		default:
			throw new IllegalStateException(); // should not happen
		}
	}

	/**
	 * Throws unless a subclass overrides it.
	 */
	public IStatus upgrade(IProgressMonitor monitor) {
		throw new UnsupportedOperationException();
	}

	public ISchedulingRule getUpgradeRule() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsPrimaryResources() {
		// Uses the false variant of the overload.
		return containsPrimaryResources(false);
	}
}
