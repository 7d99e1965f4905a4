/*
 * Models one workspace project in the test resource model. It wraps the Eclipse project of the
 * same name, holds the version and upgrade mark read from its XML attributes, and keeps its
 * outgoing dependencies grouped into one TestProjectDependencyList per target project. Dependency
 * queries combine these own lists with the lists the root returns for this project as target. Each
 * edit goes through markModified, which schedules a job writing a YAML snapshot to
 * .settings/assets.yaml and raises the unsaved flag. saveState later writes gzip-compressed XML to
 * a state file and clears the flag only when that write succeeds.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import com.hcl.test.serialization.parser.yaml.YamlWriter;
import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.core.utils.ProjectMigrator;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestContainerChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestRootContainerChange;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;
import org.xml.sax.Attributes;

public class TestProject extends TestContainer implements ITestProject {

	/**
	 * <p>
	 * System property ltProjectMetadata: The default value (when not specified) is <code>true</code>
	 * </p>
	 */
	private static boolean STORE_LOCAL_DEPENDENCIES = Boolean.parseBoolean(System.getProperty("ltProjectMetadata", "true"));
	
	/**
	 * Holds one list per target project, matched by identity in getDependencyListByTarget; a list
	 * whose target is this project holds dependencies inside the project. Lists emptied by
	 * removeDependency or removeDependencies are dropped, and the writers skip empty lists in any
	 * case.
	 */
	private List<TestProjectDependencyList> dependencies = new ArrayList<TestProjectDependencyList>();
	
	static final String ATTR_NAME = "name";
	static final String ATTR_VERSION = "version";
	static final String ATTR_MARK_UPGRADE = "markUpgrade";
	static final String ATTR_PROJECT_REFERENCES = "projectReferences";
	
	/**
	 * Set by markModified and cleared only by a saveState whose write succeeded, so a failed save
	 * is retried on the next call.
	 */
	private boolean hasUnsavedChanges;
	
	/**
	 * 0 means the project is not a test project: isTestProject returns false and neither writer
	 * emits the attribute, so a missing attribute reads back as 0.
	 */
	private int version = 0;
	private UpgradeMark upgradeMark = UpgradeMark.DO_NOT_UPGRADE;
	
	public TestProject(TestWorkspaceRoot parent, String name) {
		super(parent, name);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#loadAttributes(org.xml.sax.Attributes)
	 */
	@Override
	protected void loadAttributes(Attributes attributes) {
		super.loadAttributes(attributes);
		String versionString = attributes.getValue(ATTR_VERSION);
		if (versionString == null) {
			// No version for this project
			version = 0;
		} else {
			// A non-numeric attribute value makes parseInt throw NumberFormatException, which
			// aborts the load of this element.
			version = Integer.parseInt(versionString);
		}
		String markUpgradeString = attributes.getValue(ATTR_MARK_UPGRADE);
		upgradeMark = UpgradeMark.deserialize(markUpgradeString);
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestContainer#getProject()
	 */
	@Override
	public IProject getProject() {
		// Assumes the parent is a TestWorkspaceRoot, otherwise the cast throws ClassCastException;
		// the Eclipse project is found by this element's name.
		return ((TestWorkspaceRoot) parent).getWorkspaceRoot().getProject(name);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#getResource()
	 */
	@Override
	public IResource getResource() {
		return getProject();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#getTestProject()
	 */
	@Override
	public TestProject getTestProject() {
		return this;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResource#getProjectRelativePath()
	 */
	@Override
	public IPath getProjectRelativePath() {
		// The project is the root of every project-relative path, so its own relative path is the
		// bare separator.
		return new Path("/"); //$NON-NLS-1$
	}

	public boolean exists() {
		// Falls back to the Eclipse project so that a closed project, whose model content may not
		// be loaded, still counts as existing.
		if (super.exists()) {
			return true;
		} else {
			IProject project = getProject();
			if (project.exists() && !getProject().isOpen()) {
				// A closed project that exists in the workspace is considered as existing
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Appends without looking for a list that already has the same target, so the loaded data
	 * decides whether targets are unique; lookups return the first match.
	 */
	protected void addLoadedDependencies(TestProjectDependencyList list) {
		this.dependencies.add(list);
	}
	
	/**
	 * @return a new list holding all project dependencies
	 */
	public List<TestDependency> getDependencies() {
		// Flattens every list, the in-project one included, in list order; the result is a fresh
		// list the caller may change.
		ArrayList<TestDependency> ret = new ArrayList<TestDependency>();
		for (TestProjectDependencyList list : this.dependencies) {
			list.collectDependencies(ret);
		}
		return ret;
	}
	
	/**
	 * @param targetResource any test resource of the target project
	 * @param createIfNotExist
	 * @return the {@link TestProjectDependencyList} that must contains the dependencies on the given target
	 */
	private TestProjectDependencyList getApplicableDependencyList(TestResource targetResource, boolean createIfNotExist) {
		TestProject targetProject = targetResource.getTestProject();
		return getDependencyListByTarget(targetProject, createIfNotExist);
	}

	/**
	 * @param targetProject
	 * @param createIfNotExist
	 * @return the {@link TestProjectDependencyList} with the given target or <code>null</code>
	 */
	public TestProjectDependencyList getDependencyListByTarget(TestProject targetProject, boolean createIfNotExist) {
		// Targets are compared by identity, so a different TestProject instance with the same name
		// does not match.
		for (TestProjectDependencyList list : this.dependencies) {
			if (list.getTargetProject() == targetProject) {
				return list;
			}
		}
		if (createIfNotExist) {
			// A new list is appended and returned, so later calls with the same target find it;
			// null is returned only when creation is not requested.
			TestProjectDependencyList ret = new TestProjectDependencyList(TestProject.this, targetProject);
			this.dependencies.add(ret);
			return ret;
		}
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResource#getDependencies(com.ibm.rational.test.lt.workspace.model.ITestResource, java.lang.String, int)
	 */
	@Override
	public List<TestDependency> getDependencies(ITestResource resource, String type, int flags) {
		ArrayList<TestDependency> ret = new ArrayList<TestDependency>();
		// Bit value 1 searches this project's own lists and bit value 2 the lists the root returns
		// with this project as target; for example flags 3 searches both, and the full flags also
		// reach each list's filter.
		boolean includeForward = (flags & 1) > 0;
		if (includeForward) {
			collectDependencies(resource, type, flags, this.dependencies, ret);
		}
		if ((flags & 2) > 0) {
			collectDependencies(resource, type, flags, getRoot().getProjectDependencyListByTarget(TestProject.this, includeForward), ret);
		}
		return ret;
	}

	public boolean hasDependencies(ITestResource resource, String type, int flags) {
		// Same two sources as getDependencies, checked in the same order, but it stops at the
		// first match instead of collecting.
		boolean includeForward = (flags & 1) > 0;
		if (includeForward) {
			if (hasDependencies(resource, type, flags, this.dependencies)) return true;
		}
		if ((flags & 2) > 0) {
			if (hasDependencies(resource, type, flags, getRoot().getProjectDependencyListByTarget(TestProject.this, includeForward))) return true;
		}
		return false;
	}

	private static void collectDependencies(ITestResource resource, String type, int flags, Iterable<TestProjectDependencyList> lists, ArrayList<TestDependency> result) {
		for (TestProjectDependencyList list : lists) {
			result.addAll(list.getDependencies(resource, type, flags));
		}
	}

	private static boolean hasDependencies(ITestResource resource, String type, int flags, Iterable<TestProjectDependencyList> lists) {
		for (TestProjectDependencyList list : lists) {
			if (list.hasDependencies(resource, type, flags)) return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResource#addDependency(com.ibm.rational.test.lt.workspace.internal.model.TestDependency)
	 */
	public void addDependency(TestDependency dependency) {
		// The list is chosen by the project owning the dependency's target and is created on first
		// use.
		getApplicableDependencyList(dependency.getTarget(), true).addDependency(dependency);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResource#removeDependency(com.ibm.rational.test.lt.workspace.internal.model.TestDependency)
	 */
	public void removeDependency(TestDependency dependency) {
		// No list for that target means nothing to remove; a list emptied by this removal is
		// dropped from the project.
		TestProjectDependencyList list = getApplicableDependencyList(dependency.getTarget(), false);
		if (list != null) {
			if (list.removeDependency(dependency) && list.isEmpty()) {
				this.dependencies.remove(list);
			}
		}
	}

	/**
	 * Remove all dependencies related to the given real file
	 * @param file a real file, not a folder or a project
	 */
	public void removeDependencies(TestFile file) {
		// Removing through the iterator lets empty lists be dropped while the loop is still
		// walking the same list.
		Iterator<TestProjectDependencyList> it = this.dependencies.iterator();
		while (it.hasNext()) {
			TestProjectDependencyList list = it.next();
			if (list.removeDependencies(file)) {
				if (list.isEmpty()) {
					it.remove();
				}
			}
		}
	}
	
	public int getVersion() {
		return version;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.model.ITestProject#isTestProject()
	 */
	@Override
	public boolean isTestProject() {
		if (version != 0) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.model.ITestProject#isUpgradable()
	 */
	@Override
	public boolean isUpgradable() {
		// The decision about whether this version needs migration is left to ProjectCreator.
		return ProjectCreator.isMigrationRequired(version);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.model.ITestProject#getUpgradeMark()
	 */
	@Override
	public UpgradeMark getUpgradeMark() {
		return upgradeMark;
	}
	
	/**
	 * Set the upgrade mark bypassing the atomic evolution logic
	 * @param mark
	 */
	public void directSetUpgradeMark(UpgradeMark mark) {
		// Unlike markUpgrade, which goes through internalMarkUpgrade and a change delta, this
		// assigns the field at once.
		this.upgradeMark = mark;
	}

	@Override
	protected void internalMarkUpgrade(TestRootContainerChange rootChange, UpgradeMark mark) {
		// Only records the mark on this project's container delta inside rootChange; the
		// upgradeMark field is not touched here.
		TestContainerChange projectDelta = rootChange.getContainerDelta(getPath(), true);
		projectDelta.setMarkUpgrade(mark);
	}
	
	public ISchedulingRule getUpgradeRule() {
		// The workspace root as a scheduling rule contains every resource, so an upgrade excludes
		// all other rule-holding jobs in the workspace.
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	
	@Override
	public IStatus upgrade(IProgressMonitor monitor) {
		// Only version 1 is migrated; any other version, 0 included, returns OK with the
		// already-upgraded message. The version field is not changed here.
		if (version == 1) {
			ProjectMigrator.migrate(getProject(), monitor);
			return new Status(IStatus.OK, "com.ibm.rational.test.lt.workspace", NLS.bind(Messages.TP_UPGRADE_RESULT, getResource().getFullPath().toPortableString()));
		} else {
			return new Status(IStatus.OK, "com.ibm.rational.test.lt.workspace", NLS.bind(Messages.TF_ALREADY_UPGRADED, getResource().getFullPath().toPortableString()));
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#getStat(com.ibm.rational.test.lt.workspace.internal.model.stat.IStat)
	 */
	@Override
	public int getStat(IStat stat) {
		// Each special stat yields 0 or 1 for this project. For PRIMARY the container's count is
		// increased by one for a test project, e.g. 4 from super becomes 5.
		if (stat == StatObjects.UPGRADABLE) {
			return isUpgradable() ? 1 : 0;
		}
		if (stat == StatObjects.MARK_UPGRADE) {
			return getUpgradeMark() == UpgradeMark.UPGRADE ? 1 : 0;
		}
		if (stat == StatObjects.MARK_UPGRADE_IGNORE) {
			return getUpgradeMark() == UpgradeMark.IGNORE ? 1 : 0;
		}
		if (stat == StatObjects.PRIMARY) {
			return super.getStat(stat) + (isTestProject() ? 1 : 0);
		}
		if (stat instanceof StatObjects.ResourceTypeStat) {
			// The used-stat of the test-project resource type counts this project as 1 when it is
			// a test project, and as 0 otherwise instead of deferring to super.
			if (stat == getRoot().getResourceType("com.ibm.rational.test.lt.workspace.testProject").getUsedStat()) {
				return isTestProject() ? 1 : 0;
			}
		}
		return super.getStat(stat);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#getElementName()
	 */
	@Override
	protected String getElementName() {
		return "project"; //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#writeXMLAttributes(javax.xml.stream.XMLStreamWriter, com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement.IdMap)
	 */
	@Override
	protected void writeXMLAttributes(XMLStreamWriter writer, IdMap ids) throws XMLStreamException {
		super.writeXMLAttributes(writer, ids);
		// Only values that differ from the loadAttributes defaults are written, so a default
		// project serializes with no extra attributes.
		if (version != 0) {
			writer.writeAttribute(ATTR_VERSION, Integer.toString(version));
		}
		if (upgradeMark != UpgradeMark.DO_NOT_UPGRADE) {
			writer.writeAttribute(ATTR_MARK_UPGRADE, upgradeMark.serialize());
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement#writeYamlSimpleAttributes(com.hcl.test.serialization.parser.yaml.YamlWriter)
	 */
	@Override
	protected void writeYamlSimpleAttributes(YamlWriter writer) {
		super.writeYamlSimpleAttributes(writer);
		// Don't save the version attribute if it doesn't correspond to a Test project
		if (version != 0) {
			writer.writePairName(ATTR_VERSION);
			writer.writeValue(version);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestContainer#writeXMLChildConfigurations(javax.xml.stream.XMLStreamWriter, com.ibm.rational.test.lt.workspace.internal.model.TestResourceModelElement.IdMap)
	 */
	@Override
	protected void writeXMLChildConfigurations(XMLStreamWriter writer, IdMap ids) throws XMLStreamException {
		// Dependency lists are written before the container's own children; empty lists produce no
		// element.
		for (TestProjectDependencyList list : this.dependencies) {
			if (!list.isEmpty()) {
				list.writeXML(writer, ids);
			}
		}
		// Write the next children
		super.writeXMLChildConfigurations(writer, ids);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.internal.model.TestContainer#writeYamlComplexAttributes(com.hcl.test.serialization.parser.yaml.YamlWriter)
	 */
	@Override
	protected void writeYamlComplexAttributes(YamlWriter writer) {
		// The array lists path strings of other target projects that still have dependencies,
		// sorted so output is stable. For lists targeting /B, this project, and an empty /A, it
		// holds only "/B"; the array is written even when empty.
		writer.writePairName(ATTR_PROJECT_REFERENCES);
		writer.startArray();
		this.dependencies
				.stream()
					.filter(l -> !l.isEmpty() && l.getTargetProject() != this)
					.map(l -> l.getTargetProject().getPath().toString())
					.sorted()
					.forEach(writer::writeValue);
		writer.endArray();
		// Write the next children
		super.writeYamlComplexAttributes(writer);
	}
	
	/**
	 * Returns the live list, not a copy, so callers changing it change this project's
	 * dependencies.
	 */
	public List<TestProjectDependencyList> getInternalDependencyLists() {
		return dependencies;
	}
	
	/**
	 * Mark this project as modified
	 */
	public void markModified() {
		// The YAML snapshot is rendered before the flag is raised; localSave returns early or logs
		// on failure without affecting the flag.
		localSave();
		hasUnsavedChanges = true;
	}
	
	private void localSave() {
		if(!STORE_LOCAL_DEPENDENCIES) {
			return;
		}
		
		// Null checks guard the handle lookups; whether the folder exists is checked later inside
		// the job.
		IFolder settingsFolder = getProject().getFolder(".settings");
		if(settingsFolder == null) {
			return;
		}
		final IFile assetsFile = settingsFolder.getFile("assets.yaml");
		if(assetsFile == null) {
			return;
		}
		// A legacy assets.xml is deleted by the job once assets.yaml has been written.
		final IFile oldAssetsFile = settingsFolder.getFile("assets.xml");
		
		// The YAML is rendered now, on the calling thread, so the job writes the state as it was
		// at this call; a rendering failure is logged and nothing is scheduled.
		ByteArrayOutputStream inMemory = new ByteArrayOutputStream();
		try {
			writeYaml(inMemory); 
		} catch (Throwable e) {
			LtWorkspacePlugin.getDefault().logError(NLS.bind("Unable to compute content of {0}", assetsFile.getFullPath()), e);
			return;
		}
		final byte[] data = inMemory.toByteArray();
		
		WorkspaceJob job = new WorkspaceJob(NLS.bind("Save {0}", assetsFile.getFullPath().toPortableString())) {
			@Override
			public IStatus runInWorkspace(IProgressMonitor pm) throws CoreException {
				// A project closed before the job runs cancels the write instead of failing.
				if(!assetsFile.getProject().isOpen()) {
					return Status.CANCEL_STATUS;
				}
				
				// Three work units cover folder creation, the file write and the legacy delete;
				// setWorkRemaining(2) keeps the total right when the folder already exists.
				SubMonitor sub = SubMonitor.convert(pm, 3);
				if(!settingsFolder.exists()) {
					settingsFolder.create(true, true, sub.newChild(1));
				} 
				sub.setWorkRemaining(2);
				ByteArrayInputStream is = new ByteArrayInputStream(data);
				if (assetsFile.exists()) {
					// Force is true and keepHistory false, so the file is overwritten without
					// local history.
					assetsFile.setContents(is, true, false, sub.newChild(1));
				} else {
					assetsFile.create(is, true, sub.newChild(1));
				}
				if (oldAssetsFile != null && oldAssetsFile.exists()) {
					oldAssetsFile.delete(true, sub.newChild(1));
				}
				return Status.OK_STATUS;
			}
		};
		// Using the project as the rule keeps this job from running alongside other rule-holding
		// work on the same project.
		job.setRule(getProject());
		job.schedule();
	}
	
	public boolean hasUnsavedChanges() {
		return hasUnsavedChanges;
	}

	/**
	 * Save the current state into the given file
	 * @param stateFile
	 */
	public void saveState(File stateFile) {
		// Nothing is written when there are no unsaved changes.
		if (!hasUnsavedChanges) return;
		
		// State files are always gzip-compressed; the flag stays raised when the write fails.
		if (doSaveState(stateFile, true)) {
			hasUnsavedChanges = false;
		}
	}
	private boolean doSaveState(File stateFile, boolean zipped) {
		try {
			// Creating a GZIPOutputStream writes its header and can throw, so the file stream is
			// closed before rethrowing; afterwards closing the gzip stream also closes the file
			// stream.
			OutputStream os = new FileOutputStream(stateFile);
			if (zipped) {
				try {
					os = new GZIPOutputStream(os);
				} catch (IOException e) {
					os.close();
					throw e;
				}
			}
			try {
				writeXML(os);
			} finally {
				os.close();
			}
			return true;
		} catch (Exception e) {
			LtWorkspacePlugin.getDefault()
				.logError(NLS.bind("Unable to save test project state for in {0}", stateFile.getAbsolutePath()), e);
		}
		return false;
	}

}
