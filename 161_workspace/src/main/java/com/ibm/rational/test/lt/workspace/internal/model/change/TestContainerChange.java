/*
 * Builds a tree of pending changes for a container (workspace root, project or folder) and its
 * affected descendants, then applies that tree to the test model. Callers look up or create child
 * changes by path through getContainerDelta and getFileDelta, which add nodes to affectedChildren.
 * freeze then walks the tree against the Eclipse resources, recording existence and change flags
 * before the base class runs. Afterwards, commitAdditions creates new model nodes parent-first,
 * commitMetadata applies stats, version, upgrade mark and forced types children-first, and
 * commitRemovals detaches removed containers after their children.
 */
package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.workspace.internal.builder.ProjectStickyFoldersSettings;
import com.ibm.rational.test.lt.workspace.internal.model.TestContainer;
import com.ibm.rational.test.lt.workspace.internal.model.TestFile;
import com.ibm.rational.test.lt.workspace.internal.model.TestFolder;
import com.ibm.rational.test.lt.workspace.internal.model.TestProject;
import com.ibm.rational.test.lt.workspace.internal.model.TestResourceType;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatsChange;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class TestContainerChange extends TestResourceChange {
	/**
	 * Child changes in insertion order. Lookups scan it by name, and nodes are only added after a
	 * lookup for that name returned null, so each name appears at most once.
	 */
	protected final List<TestResourceChange> affectedChildren = new ArrayList<TestResourceChange>();
	/**
	 * Model container this change applies to; it is null for a new container until commitAdditions
	 * creates one.
	 */
	protected TestContainer container;
	/**
	 * Version to write on commit; null means unchanged, and 0 means not a test project in
	 * computeKind and computeStatsChange.
	 */
	private Integer setVersion;
	/**
	 * Created on first use; its presence alone keeps the kind from being NO_CHANGE and the change
	 * from being empty.
	 */
	private ForcedTypesChange forcedTypesChange;

	public TestContainerChange(TestContainer container) {
		super(container.getName());
		this.container = container;
	}

	public TestContainerChange(String name) {
		super(name);
	}

	public void setVersion(Integer version) {
		this.setVersion = version;
		// A version that needs no migration also pins the upgrade mark to DO_NOT_UPGRADE; a null
		// version leaves the mark alone.
		if((version != null) && !ProjectCreator.isMigrationRequired(setVersion)) {
			this.upgradeMark = UpgradeMark.DO_NOT_UPGRADE;
		}
	}

	/**
	 * Both forced-type methods create the holder on first use, so any call marks this container as
	 * changed, even one that adds nothing new.
	 */
	public void addForcedType(String type) {
		if(forcedTypesChange == null) {
			forcedTypesChange = new ForcedTypesChange();
		}
		forcedTypesChange.addType(type);
	}

	public void removeForcedType(String type) {
		if(forcedTypesChange == null) {
			forcedTypesChange = new ForcedTypesChange();
		}
		forcedTypesChange.removeType(type);
	}

	@Override
	protected void freeze(IContainer parentResource, TestWorkspaceRoot root) {
		// Flags are rebuilt from zero. Children are frozen first against this node's resource,
		// because computeKind reads each child's kind and flags.
		changeFlags = 0;
		IContainer resource = getContainer(parentResource);
		for(TestResourceChange c : affectedChildren) {
			c.freeze(resource, root);
		}
		newExists = resource.exists();
		if(container != null) {
			// XOR is true exactly when the model and the resource disagree on existence; for
			// example, the model node exists but the folder is gone. That sets bit 1, and a
			// differing upgrade mark sets bit 8.
			boolean existsChanged = container.exists() ^ newExists;
			if(existsChanged) {
				changeFlags |= 1;
			}
			if((upgradeMark != null) && (upgradeMark != container.getUpgradeMark())) {
				changeFlags |= 8;
			}
		}
		if(!newExists) {
			// a container that no longer exists loses all its forced types
			forcedTypesChange = new ForcedTypesChange();
			// The fresh holder drops any pending additions, and every forced type the model
			// currently holds is queued for removal.
			if (container != null) {
				for(TestResourceType type:container.getForcedResourceTypes()) {
					forcedTypesChange.removeType(type.getId());
				}
			}
		}
		super.freeze(parentResource, root);
	}

	/**
	 * No parent means the workspace root; a root parent means a project with this node's name; any
	 * other parent means a folder with this name.
	 */
	private IContainer getContainer(IContainer parentResource) {
		if(parentResource == null) {
			return ResourcesPlugin.getWorkspace().getRoot();
		}
		else if(parentResource instanceof IWorkspaceRoot) {
			return ((IWorkspaceRoot) parentResource).getProject(name);
		}
		else {
			return parentResource.getFolder(new Path(name));
		}
	}

	@Override
	public boolean isEmpty() {
		// Empty only when this node is NO_CHANGE, has no forced-type holder and every child is
		// empty, checked recursively.
		checkFrozen();
		if(getKind() != ITestResourceDelta.Kind.NO_CHANGE) {
			return false;
		}
		if(forcedTypesChange != null) {
			return false;
		}
		if(affectedChildren.isEmpty()) {
			return true;
		}
		for(TestResourceChange c : affectedChildren) {
			if(!c.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public TestResourceChange getResourceDelta(IPath path, boolean createIfNotExist, TestContainer.MemberKind kind) {
		// Any member kind other than FILE or CONTAINER is rejected with IllegalStateException.
		switch(kind) {
			case FILE:
				return getFileDelta(path, createIfNotExist);
			case CONTAINER:
				return getContainerDelta(path, createIfNotExist);
			default:
				throw new IllegalStateException();
		}
	}

	public TestContainerChange getContainerDelta(IPath path, boolean createIfNotExist) {
		// An empty path addresses this node itself.
		if(path.segmentCount() == 0) {
			return this;
		}
		return getContainerDelta(path, 0, createIfNotExist);
	}

	public TestFileChange getFileDelta(IPath path, boolean createIfNotExist) {
		return getFileDelta(path, 0, createIfNotExist);
	}

	/**
	 * Resolves one segment per call and recurses until the last one. For example, a/b/c from the
	 * root finds or creates a, then b under it, and returns c's change. Without createIfNotExist,
	 * a missing segment yields null.
	 */
	protected TestContainerChange getContainerDelta(IPath path, int segmentIndex, boolean createIfNotExist) {
		if(createIfNotExist) {
			checkModifiable();
		}
		// A child found under this name must be a container change, or the cast fails.
		TestContainerChange child = (TestContainerChange) getMember(path.segment(segmentIndex));
		if((child == null) && createIfNotExist) {
			child = getOrCreateChildContainerChange(path, segmentIndex);
		}
		if(child == null) {
			return null;
		}
		if(segmentIndex == (path.segmentCount() - 1)) {
			return child;
		}
		else {
			return child.getContainerDelta(path, segmentIndex + 1, createIfNotExist);
		}
	}

	/**
	 * Every segment except the last is resolved as a container, created on demand. For example,
	 * a/b.txt walks into a and looks up b.txt there.
	 */
	protected TestFileChange getFileDelta(IPath path, int segmentIndex, boolean createIfNotExist) {
		if(createIfNotExist) {
			checkModifiable();
		}
		if(segmentIndex == (path.segmentCount() - 1)) {
			TestFileChange f = (TestFileChange) getMember(path.lastSegment());
			if((f == null) && createIfNotExist) {
				String name = path.lastSegment();
				// Binds the new change to the model's existing file of that name when there is
				// one; otherwise it carries only the name and counts as new.
				TestFile fileChild = container != null ? container.getFile(name) : null;
				f = (fileChild != null) ? new TestFileChange(fileChild) : new TestFileChange(name);
				affectedChildren.add(f);
			}
			return f;
		}
		else {
			TestContainerChange child = (TestContainerChange) getMember(path.segment(segmentIndex));
			if(child == null) {
				if(!createIfNotExist) {
					return null;
				}
				child = getOrCreateChildContainerChange(path, segmentIndex);
			}
			return child.getFileDelta(path, segmentIndex + 1, createIfNotExist);
		}
	}

	private TestContainerChange getOrCreateChildContainerChange(IPath path, int segmentIndex) {
		String name = path.segment(segmentIndex);
		// Same binding rule as for files, so later kind and stats computation can compare against
		// the existing model child.
		TestContainer containerChild = (container != null) ? container.getContainer(name) : null;
		TestContainerChange child = (containerChild != null) ? new TestContainerChange(containerChild) : new TestContainerChange(name);
		affectedChildren.add(child);
		return child;
	}

	private TestResourceChange getMember(String name) {
		for(TestResourceChange d : affectedChildren) {
			if(name.equals(d.getName())) {
				return d;
			}
		}
		return null;
	}

	@Override
	public TestResourceChange[] getAffectedChildren() {
		// Returns a fresh array, so callers cannot change the child list through it.
		return affectedChildren.toArray(new TestResourceChange[affectedChildren.size()]);
	}

	@Override
	public void accept(ITestResourceDeltaVisitor visitor) {
		// Children are visited only when the visitor returns true for this node.
		if(visitor.visit(this)) {
			for(TestResourceChange d : affectedChildren) {
				d.accept(visitor);
			}
		}
	}

	@Override
	public ITestResourceDelta getChildFileDelta(IPath path) {
		// Read-only lookups: nothing is created, and missing paths give null.
		return getFileDelta(path, false);
	}

	@Override
	public ITestResourceDelta getChildContainerDelta(IPath path) {
		return getContainerDelta(path, false);
	}

	@Override
	protected ITestResourceDelta.Kind computeKind(TestWorkspaceRoot root) {
		// Counts added and removed children and lifts the flags of CHANGED children into this
		// node's flags, then chooses the kind.
		int addedChildren = 0, removedChildren = 0;
		int childrenFlags = 0;
		for(TestResourceChange d : affectedChildren) {
			switch(d.getKind()) {
				case ADDED:
					++addedChildren;
					break;
				case REMOVED:
					++removedChildren;
					break;
				case CHANGED:
					// map the child's change flags to the corresponding descendant flags
					if((d.getChangeFlags() & 1) != 0) {
						childrenFlags |= 0x10;
					}
					if((d.getChangeFlags() & 0x40) != 0) {
						childrenFlags |= 0x100;
					}
					if((d.getChangeFlags() & 0x80) != 0) {
						childrenFlags |= 0x200;
					}
					break;
			}
		}
		// Bit 2 records that the member set itself grew or shrank.
		if((addedChildren != 0) || (removedChildren != 0)) {
			changeFlags |= 2;
		}
		changeFlags |= childrenFlags;
		// Projected member count: 3 existing members with 1 added and 2 removed gives 2.
		int oldCount = (container == null) ? 0 : container.getInternalMembers().size();
		int newCount = oldCount + addedChildren - removedChildren;
		StatsChange ftChanges = (forcedTypesChange != null) ? forcedTypesChange.getStatsChange(container, root)
				: new StatsChange();
		if(container == null) {
			// A new container is ADDED if it will have members, gains forced types that raise
			// PRIMARY by one, gets a non-zero version, or willHaveReferences says so.
			if((newCount != 0) || (ftChanges.getStatChange(StatObjects.PRIMARY) == 1) || ((setVersion != null) && (setVersion != 0)) || willHaveReferences(container)) {
				return ITestResourceDelta.Kind.ADDED;
			}
		}
		else {
			// An existing container is REMOVED only when all of these hold: no members remain, it
			// has no sticky types or the forced-type change drops PRIMARY by one, its new or
			// current version is 0, and it has no references. For example, 2 members that are both
			// removed, with version 0 and no sticky types, gives REMOVED.
			boolean hasNoChildren = (newCount == 0);
			boolean hasNoStickyResources = container.getStickyResourceTypes().isEmpty()
					|| (ftChanges.getStatChange(StatObjects.PRIMARY) == -1);
			boolean isNotTestProject = true;
			if(container instanceof TestProject) {
				if(setVersion != null) {
					isNotTestProject = (setVersion == 0);
				}
				else {
					isNotTestProject = (((TestProject) container).getVersion() == 0);
				}
			}
			if(hasNoChildren && hasNoStickyResources && isNotTestProject && !willHaveReferences(container)) {
				return ITestResourceDelta.Kind.REMOVED;
			}
		}
		// Otherwise the kind is NO_CHANGE only if no flag was set and neither forced types nor a
		// version are pending.
		return ((changeFlags == 0) && (forcedTypesChange == null) && (setVersion == null)) ? ITestResourceDelta.Kind.NO_CHANGE : ITestResourceDelta.Kind.CHANGED;
	}

	@Override
	protected StatsChange computeStatsChange(TestWorkspaceRoot root) {
		// Adds up the children's stat changes, then adds this node's own transitions for version,
		// forced types and upgrade mark.
		StatsChange ret = new StatsChange();
		for(TestResourceChange c : affectedChildren) {
			ret.addStats(c.getStatsChange());
		}
		if(setVersion != null) {
			// A node that is being removed counts as neither migratable nor a test project
			// afterwards.
			boolean newMigratable = ProjectCreator.isMigrationRequired(setVersion) && (getKind() != ITestResourceDelta.Kind.REMOVED);
			// An existing container that gets a version must be a TestProject, or the cast fails.
			int oldVersion = (container != null) ? ((TestProject) container).getVersion() : 0;
			boolean oldMigratable = ProjectCreator.isMigrationRequired(oldVersion);
			if(oldMigratable != newMigratable) {
				ret.addStat(StatObjects.UPGRADABLE, oldMigratable ? -1 : 1);
			}

			// Version 0 means not a test project. For example, old 0 and new 5 add 1 to PRIMARY
			// and 1 to the test project type's used stat; going the other way subtracts both.
			boolean oldIsTestProject = (oldVersion != 0);
			boolean newIsTestProject = (setVersion != 0) && (getKind() != ITestResourceDelta.Kind.REMOVED);
			if(oldIsTestProject != newIsTestProject) {
				ret.addStat(StatObjects.PRIMARY, oldIsTestProject ? -1 : 1);
				ret.addStat(root.getResourceType("com.ibm.rational.test.lt.workspace.testProject").getUsedStat(), oldIsTestProject ? -1 : 1); //$NON-NLS-1$
			}
		}
		if(forcedTypesChange != null) {
			ret.addStats(forcedTypesChange.getStatsChange(container, root));
		}

		computeUpgradeMarkStatsChange(container, ret);
		// The old aggregated stats serve as the baseline, or null for a container that does not
		// exist yet.
		ret.computeSetAndUnsetStats(container != null ? container.getAggregatedStats() : null);
		return ret;
	}

	@Override
	public TestContainer getResource() {
		return container;
	}

	@Override
	public void commitAdditions(TestContainer parent) {
		// An ADDED change gets a model node, a project directly under the workspace root and a
		// folder anywhere else, before its children are added under it.
		if(getKind() == ITestResourceDelta.Kind.ADDED) {
			if(parent instanceof TestWorkspaceRoot) {
				container = new TestProject((TestWorkspaceRoot) parent, name);
			}
			else {
				container = new TestFolder(parent, name);
			}
			parent.addMember(container);
		}
		for(TestResourceChange d : affectedChildren) {
			d.commitAdditions(container);
		}
	}

	@Override
	public void commitMetadata() {
		// Children commit first. container must be set by now, and a version or upgrade mark only
		// commits correctly on a TestProject.
		for(TestResourceChange d : affectedChildren) {
			d.commitMetadata();
		}
		container.applyStatUpdate(getStatsChange());
		container.setExists(newExists);
		if(setVersion != null) {
			((TestProject) container).setVersion(setVersion);
		}
		if(upgradeMark != null) {
			((TestProject) container).directSetUpgradeMark(upgradeMark);
		}
		if(forcedTypesChange != null) {
			container.modifyForcedTypes(forcedTypesChange.getAddedTypes(), forcedTypesChange.getRemovedTypes());
		}
		// Sticky folder settings are saved only for projects that still exist.
		if((container instanceof TestProject) && newExists) {
			saveStickyFolders();
		}
	}

	@Override
	public void commitRemovals() {
		// Children are detached first; then this container leaves its parent if it is REMOVED.
		for(TestResourceChange d : affectedChildren) {
			d.commitRemovals();
		}
		if(getKind() == ITestResourceDelta.Kind.REMOVED) {
			container.getParent().removeMember(container);
		}
	}

	private void saveStickyFolders() {
		// The save runs only when this node or a container below it has a forced-type change. It
		// runs as a system job whose rule is the project resource, so it cannot run at the same
		// time as jobs whose rules conflict with that project.
		if(hasForcedTypesChangesInTree()) {
			WorkspaceJob job = new WorkspaceJob("Save sticky folders") {

				@Override
				public IStatus runInWorkspace(IProgressMonitor pm) throws CoreException {
					ProjectStickyFoldersSettings settings = new ProjectStickyFoldersSettings((TestProject) container);
					settings.save();
					return Status.OK_STATUS;
				}

			};
			job.setSystem(true);
			job.setRule(container.getResource());
			job.schedule();
		}
	}

	/**
	 * Depth-first over container children; file changes are skipped.
	 */
	private boolean hasForcedTypesChangesInTree() {
		if(forcedTypesChange != null) {
			return true;
		}
		for(TestResourceChange child : affectedChildren) {
			if((child instanceof TestContainerChange) && ((TestContainerChange) child).hasForcedTypesChangesInTree()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void appendFlags(StringBuilder sb) {
		// Prefixes the frozen existence to the base class flags.
		sb.append("exists="); //$NON-NLS-1$
		sb.append(newExists);
		sb.append(',');
		super.appendFlags(sb);
	}

	/**
	 * Collects forced type ids to add and to remove in lazily created sets. A type may be in both,
	 * and the two sets are passed to modifyForcedTypes separately.
	 */
	protected static class ForcedTypesChange {
		private Set<String> addedTypes;
		private Set<String> removedTypes;

		public void addType(String type) {
			if(addedTypes == null) {
				addedTypes = new HashSet<String>();
			}
			addedTypes.add(type);
		}

		public void removeType(String type) {
			if(removedTypes == null) {
				removedTypes = new HashSet<String>();
			}
			removedTypes.add(type);
		}

		public Set<String> getAddedTypes() {
			// An empty immutable set stands in when nothing was recorded, so callers can iterate
			// without null checks.
			if(addedTypes == null) {
				return Collections.emptySet();
			}
			return addedTypes;
		}

		public Set<String> getRemovedTypes() {
			if(removedTypes == null) {
				return Collections.emptySet();
			}
			return removedTypes;
		}

		/**
		 * Counts only real transitions: adding a type that is already forced, or removing one that
		 * is not, contributes nothing. For example, with old types {A,B}, removing both gives
		 * change -2, which equals minus the old size, so A's and B's used stats and PRIMARY each
		 * drop by one.
		 */
		public StatsChange getStatsChange(TestContainer oldContainer, TestWorkspaceRoot root) {
			StatsChange ret = new StatsChange();
			Set<TestResourceType> oldList;
			if(oldContainer == null) {
				oldList = Collections.emptySet();
			}
			else {
				oldList = oldContainer.getForcedResourceTypes();
			}
			int change = 0;
			for(String t : getAddedTypes()) {
				TestResourceType trt = root.getResourceType(t);
				if(!oldList.contains(trt)) {
					ret.addStat(trt.getUsedStat(), 1);
					change++;
				}
			}
			for(String t : getRemovedTypes()) {
				TestResourceType trt = root.getResourceType(t);
				if(oldList.contains(trt)) {
					ret.addStat(trt.getUsedStat(), -1);
					change--;
				}
			}
			if(oldList.isEmpty() && (change > 0)) {
				ret.addStat(StatObjects.PRIMARY, 1);
			}
			else if(!oldList.isEmpty() && (change == -oldList.size())) {
				ret.addStat(StatObjects.PRIMARY, -1);
			}
			return ret;
		}

	}
}
