/*
 * Keeps the in-memory test workspace model in step with the Eclipse workspace by recording edits
 * in a TestRootContainerChange delta instead of changing the model objects directly. Two paths
 * feed that delta: resourceChanged walks an IResourceDelta tree through translateDelta and its
 * helpers, while the refresh methods rescan real resources against the current model through
 * refreshMembers. Both paths send each file to processFile, which asks the contributor registry
 * for metadata and records file, status, move, upgrade-mark and dependency-count changes.
 * Containers get deltas for project version, sticky (forced) types and added or removed status.
 * Each entry point does its work inside changeManager.run, which supplies the root change that
 * every helper writes into.
 */
package com.ibm.rational.test.lt.workspace.internal.builder;

import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceContributorRegistry;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceUpgrader;
import com.ibm.rational.test.lt.workspace.internal.model.TestContainer;
import com.ibm.rational.test.lt.workspace.internal.model.TestFile;
import com.ibm.rational.test.lt.workspace.internal.model.TestProject;
import com.ibm.rational.test.lt.workspace.internal.model.TestResource;
import com.ibm.rational.test.lt.workspace.internal.model.TestResourceType;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.internal.model.change.AbstractTestFileMetadataChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.RemoveFileMetadataChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestContainerChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestDependencyDelta;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestFileChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestRootContainerChange;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceEventListener;
import com.ibm.rational.test.lt.workspace.model.event.ResourceStatus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class LtWorkspaceBuilder implements IResourceChangeListener {

	/**
	 * Live model that lookups of previous state are made against; the builder only reads it and
	 * never mutates it directly.
	 */
	protected final TestWorkspaceRoot workspaceRoot;
	/**
	 * Taken from the workspace root in the constructor, so the builder and the model share one
	 * change manager and one root change.
	 */
	protected final LtWorkspaceChangeManager changeManager;
	/**
	 * Used only to announce the start, progress and end of a refresh job to workspace listeners.
	 */
	protected final LtWorkspacePlugin eventManager;
	/**
	 * Supplies the metadata contribution for each file and the upgrader for each resource type.
	 */
	protected final TestResourceContributorRegistry registry;

	public LtWorkspaceBuilder(TestWorkspaceRoot workspaceRoot, LtWorkspacePlugin eventManager, TestResourceContributorRegistry registry) {
		super();
		this.workspaceRoot = workspaceRoot;
		this.changeManager = workspaceRoot.getChangeManager();
		this.eventManager = eventManager;
		this.registry = registry;
	}
	
	/**
	 * Receives and processes the Eclipse workspace change event. Translates the {@link IResourceDelta}
	 * hierarchy into runtime delta which modifies the "live" workspace model.
	 */
	public void resourceChanged(final IResourceChangeEvent event) {
		changeManager.run(new IWorkspaceRunnable() {
			
			public void run(IProgressMonitor monitor) throws CoreException {

				TestRootContainerChange rootDelta = changeManager.getRootChange();
				IResourceDelta[] affectedChildren = event.getDelta().getAffectedChildren();
				// Major changes are counted before the loop so the progress count runs down to
				// zero. With three added projects and one removed project, majorChanges is 3 and
				// the task events report 2, 1 and then 0.
				int majorChanges = getMajorChangeCount(affectedChildren);
				int remaining = majorChanges;
				final boolean showProgress = majorChanges > 0;
				if (showProgress) {
					eventManager.notifyJobEvent(ITestWorkspaceEventListener.TaskKind.REFRESH_DELTA, true);
				}

				try {
					// Each top-level child is translated against the model root, so project-level
					// lookups start from workspaceRoot.
					for (IResourceDelta delta : affectedChildren) {
						if (isMajorChange(delta)) {
							eventManager.notifyJobTaskEvent(ITestWorkspaceEventListener.TaskKind.REFRESH_DELTA, delta.getResource().getName(), --remaining);
						}
						translateDelta(delta, workspaceRoot, rootDelta);
					}
				} finally {
					// Sent in finally so listeners see the job end even when a translation throws;
					// it is sent only if the start event was sent.
					if (showProgress) {
						eventManager.notifyJobEvent(ITestWorkspaceEventListener.TaskKind.REFRESH_DELTA, false);
					}
				}

			}
		}, true, new NullProgressMonitor());
	}
	
	protected static int getMajorChangeCount(final IResourceDelta[] affectedChildren) {
		int count = 0;
		for (IResourceDelta delta : affectedChildren) {
			if (isMajorChange(delta))
				count++;
		}
		return count;
	}
	
	protected static boolean isMajorChange(final IResourceDelta delta) {
		// REMOVED deltas, and ADDED or CHANGED deltas that fail the flag checks below, fall
		// through to false.
		switch(delta.getKind()) {
		case IResourceDelta.ADDED:
			// moved resources are not counted as major changes
			if ((delta.getFlags() & IResourceDelta.MOVED_FROM) == 0) {
				return true;
			}
			// An added resource that carries MOVED_FROM leaves the switch and is reported as not
			// major.
			break;
		case IResourceDelta.CHANGED:
			// a project that has just been opened
			if ((delta.getFlags() & IResourceDelta.OPEN) != 0 && delta.getResource().isAccessible()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rescans a real resource against the model. The workspace root rescans all its members; any
	 * other resource is matched to the model container of its Eclipse parent.
	 */
	public void refresh(final IResource resource) {
		changeManager.run(new IWorkspaceRunnable() {
			
			public void run(IProgressMonitor monitor) throws CoreException {
				TestRootContainerChange rootDelta = changeManager.getRootChange();

				if (resource instanceof IWorkspaceRoot) {
					refreshMembers((IWorkspaceRoot) resource, workspaceRoot, rootDelta);
				} else {
					// This lookup can give null when the model has no container for the parent;
					// refresh then treats the resource as having no previous state.
					TestContainer parent = workspaceRoot.unprotectedFindContainer(resource.getParent().getFullPath());
					refresh (resource, parent, rootDelta);
				}
			}
		}, true, new NullProgressMonitor());
	}
	
	/**
	 * Rescans starting from a model resource. If its real resource no longer exists, the whole
	 * model subtree is emitted as removed instead of rescanned.
	 */
	public void refresh(final ITestResource resource) {
		changeManager.run(new IWorkspaceRunnable() {
			
			public void run(IProgressMonitor monitor) throws CoreException {
				TestRootContainerChange rootDelta = changeManager.getRootChange();

				if (resource instanceof TestWorkspaceRoot) {
					TestWorkspaceRoot root = (TestWorkspaceRoot) resource;
					refreshMembers(root.getWorkspaceRoot(), root, rootDelta);
				} else {
					if (resource.getResource().exists()) {
						refresh (resource.getResource(), (TestContainer)resource.getParent(), rootDelta);
					} else {
						generateRemoveDelta((TestResource)resource, rootDelta);
					}
				}
			}
		}, true, new NullProgressMonitor());
	}

	/**
	 * Compares one real resource with its model counterpart under parent. A null parent means
	 * nothing is known yet, so every file found is processed as new.
	 */
	protected void refresh(IResource resource, TestContainer parent, TestRootContainerChange rootDelta) throws CoreException {
		if (resource instanceof IContainer) {
			final IContainer container = (IContainer)resource;
			// The previous container is looked up by name so that the member scan below can
			// compare children and emit removals for the ones that vanished.
			final TestContainer previousContainer = (parent != null) ? parent.getContainer(container.getName()) : null;
			if (resource instanceof IProject) {
				refreshProject((IProject)resource, (TestProject)previousContainer, rootDelta);
			}
			refreshMembers(container, previousContainer, rootDelta);
			// Requesting the delta with true is enough to record the container when only its
			// existence changed and no member produced a delta.
			if ((previousContainer != null) && (previousContainer.exists() != container.exists())) {
				// the container existence changed
				rootDelta.getContainerDelta(container.getFullPath(), true);
			}
		} else if (resource instanceof IFile) {
			final IFile file = (IFile)resource;
			final TestFile previousFile = (parent != null) ? parent.getFile(file.getName()) : null;
			// A rescan passes fileChanged true, so the registry always analyses content again
			// unless the modification stamp is unchanged.
			processFile(file, previousFile, rootDelta, null, null, true);
		}
	}

	/**
	 * A project with no model entry counts as version 0, and a closed project also reads as 0. A
	 * version delta is written only when the two differ, for example 0 to 3 for a newly opened
	 * project.
	 */
	private static void refreshProject(final IProject project, TestProject previousProject, final TestRootContainerChange rootDelta) throws CoreException {
		
		int oldVersion = (previousProject != null)?previousProject.getVersion(): 0;
		
		int newVersion = project.isOpen() ? ProjectCreator.getProjectVersion(project) : 0;
		
		if (oldVersion != newVersion) {
			TestContainerChange projectDelta = rootDelta.getContainerDelta(project.getFullPath(), true);
			projectDelta.setVersion(newVersion);
		}
		
		loadStickyFolders(project, previousProject, rootDelta);
	}
	
	/**
	 * Reconciles the sticky types stored in the project settings with those the model already
	 * holds for each folder. Only the set differences go into the delta: settings {A, B} against
	 * existing {B, C} add A and remove C, and equal sets write nothing.
	 */
	private static void loadStickyFolders(IProject project, TestProject previousProject, final TestRootContainerChange rootDelta) {
		ProjectStickyFoldersSettings settings = new ProjectStickyFoldersSettings(project);
		for (Map.Entry<IPath, Set<String>> entry : settings.getFoldersStickyTypes().entrySet()) {

			IPath path = entry.getKey();
			IResource resource = project.findMember(path);
			
			// findMember gives null or a file for a path that is not an existing folder, so such
			// settings entries are skipped.
			if (!(resource instanceof IContainer)) {
				// an invalid path in project settings, ignore
				continue;
			}

			TestContainer container = previousProject != null ? previousProject.findContainer(path) : null;
			Set<String> existingStickyTypes;

			if (container == null) {
				existingStickyTypes = Collections.emptySet();
			} else {
				existingStickyTypes = container.getStickyResourceTypes();
			}

			Set<String> typesToSet = entry.getValue();
			Set<String> typesToAdd = new HashSet<String>();
			Set<String> typesToRemove = new HashSet<String>();
			
			for (String t : typesToSet) {
				if (!existingStickyTypes.contains(t)) {
					typesToAdd.add(t);
				}
			}

			for (String t : existingStickyTypes) {
				if (!typesToSet.contains(t)) {
					typesToRemove.add(t);
				}
			}
			
			if (typesToAdd.isEmpty() && typesToRemove.isEmpty()) {
				// nothing to do
				continue;
			}

			// Settings paths are relative to the project, so they are appended to the project path
			// to get the workspace path of the container delta.
			TestContainerChange containerDelta = rootDelta.getContainerDelta(project.getFullPath().append(path), true);
			for (String t : typesToAdd) {
				containerDelta.addForcedType(t);
			}

			for (String t : typesToRemove) {
				containerDelta.removeForcedType(t);
			}

		}
	}

	/**
	 * Writes version 0 only when the removed project had a nonzero version, so projects without a
	 * version add no delta.
	 */
	private static void refreshRemovedProject(final TestProject testProject, TestContainerChange delta) {
		if (testProject.getVersion() != 0) {
			delta.setVersion(0);
		}
	}
	
	/**
	 * Emits removal deltas for a model subtree depth-first. Files go through processFile with no
	 * real file, which yields a RemoveFileMetadataChange and its dependency decrements. No
	 * resource status is set on these deltas. Any model type other than a container or a file is
	 * rejected.
	 */
	protected void generateRemoveDelta(TestResource testResource, TestRootContainerChange rootDelta) {
		if (testResource instanceof TestContainer) {
			TestContainerChange containerDelta = rootDelta.getContainerDelta(testResource.getPath(), true);
			for (TestResource r : ((TestContainer)testResource).getInternalMembers()) {
				generateRemoveDelta(r, rootDelta);
			}
			if (testResource instanceof TestProject) {
				refreshRemovedProject((TestProject)testResource, containerDelta);
			}
		} else if (testResource instanceof TestFile) {
			processFile(null, (TestFile)testResource, rootDelta, null, null, false);
		} else {
			throw new IllegalStateException();
		}
	}
	
	/**
	 * Two passes keep additions and removals in one delta: the first refreshes every real member
	 * against the model container parent, and the second removes each model member whose name no
	 * longer resolves in the real container. The first pass runs only for an accessible container.
	 */
	protected void refreshMembers(IContainer container,	TestContainer parent, TestRootContainerChange rootDelta) throws CoreException {
		if (container.isAccessible()) {
			for (IResource r: container.members()) {
				refresh(r, parent, rootDelta);
			}
		}
		if (parent != null) {
			for (TestResource r : parent.getInternalMembers()) {
				if (container.findMember(r.getName()) == null) {
					generateRemoveDelta(r, rootDelta);
				}
			}
		}
	}

	private void translateDeltas(IResourceDelta[] deltas, TestContainer parentResource, TestRootContainerChange rootDelta) {
		for (IResourceDelta d : deltas) {
			translateDelta(d, parentResource, rootDelta);
		}
	}
	
	/**
	 * Delta kinds other than these four, such as phantom kinds, are ignored.
	 */
	protected void translateDelta(IResourceDelta delta, TestContainer parentResource, TestRootContainerChange rootDelta) {
		switch (delta.getKind()) {
		case IResourceDelta.ADDED:
		case IResourceDelta.CHANGED:
    	case IResourceDelta.REPLACED:
			translateAddOrChangeDelta(delta, parentResource, rootDelta);
			break;
		case IResourceDelta.REMOVED:
			translateRemoveDelta(delta, parentResource, rootDelta);
			break;
		}
	}

	private void translateAddOrChangeDelta(IResourceDelta delta, TestContainer parentResource, TestRootContainerChange rootDelta) {
		IResource resource = delta.getResource();
		if (resource instanceof IContainer) {
			// The model container may be null for a new folder; children are then translated with
			// a null parent and handled as new resources.
			final TestContainer testContainer = (parentResource != null) ? parentResource.getContainer(resource.getName()) : null;

			if (resource instanceof IProject) {
				translateProjectDelta(delta, (TestProject)testContainer, rootDelta);
			}

			// Children are translated before the ADDED handling below, so their file deltas exist
			// before the container is marked.
			translateDeltas(delta.getAffectedChildren(), testContainer, rootDelta);

			// added container: carry over sticky types from the move source and mark it as added
			if ((delta.getKind() & (IResourceDelta.ADDED)) == IResourceDelta.ADDED) {
				IPath resourcePath = resource.getFullPath();
				IPath movedFromPath = delta.getMovedFromPath();
				if(movedFromPath != null)
					processStickyTransfer(resourcePath, movedFromPath,rootDelta);
				
				// The second argument is false when the model has no container at this path, and
				// the null check covers the case where no delta is then returned. A delta created
				// just above by processStickyTransfer may already exist for a new container.
				TestContainerChange containerDelta = rootDelta.getContainerDelta(resourcePath, testContainer != null);
				if(containerDelta != null) {
					containerDelta.setResourceStatus(ResourceStatus.ADDED);
					containerDelta.setMovedFrom(movedFromPath);
				}
					
			}
		} else if (resource instanceof IFile) {
			final IFile file = (IFile)resource;
			final TestFile testFile = (parentResource != null) ? parentResource.getFile(file.getName()) : null;
			// Only the ADDED kind sets a status; CHANGED and REPLACED files keep a null status,
			// and the CONTENT flag decides whether the move-only shortcut in
			// invokeRegistryContribution can apply.
			ResourceStatus resourceStatus = (delta.getKind() & (IResourceDelta.ADDED)) == IResourceDelta.ADDED ? ResourceStatus.ADDED : null;
			boolean fileChanged = (delta.getFlags() & IResourceDelta.CONTENT) != 0;
			processFile(file, testFile, rootDelta, resourceStatus, delta.getMovedFromPath(), fileChanged);
		}
	}

	/**
	 * Transfer the stickiness indication of a type from an existing resource to a new one in the same position.
	 * @param movedToPath the destination container path
	 * @param movedFromPath the source container path
	 * @param rootDelta current delta to update
	 */
	private void processStickyTransfer(IPath movedToPath, IPath movedFromPath, TestRootContainerChange rootDelta) {
		
		// The source is looked up in the model at its old path because the model has not yet
		// applied this delta and still holds the moved container there.
		TestContainer previousContainer = workspaceRoot.unprotectedFindContainer(movedFromPath);
		if (previousContainer == null) {
			return;
		}
		
		Set<TestResourceType> forcedTypes = previousContainer.getForcedResourceTypes();
		if (!forcedTypes.isEmpty()) {
			TestContainerChange containerDelta = rootDelta.getContainerDelta(movedToPath, true);
			for (TestResourceType trt : forcedTypes) {
				containerDelta.addForcedType(trt.getId());
			}
		}
	}

	/**
	 * Project version and sticky folders are reread only for open projects; a closed project gives
	 * no project-level delta here.
	 */
	private static void translateProjectDelta(IResourceDelta delta, TestProject testProject, TestRootContainerChange rootDelta) {
		final IProject project = (IProject) delta.getResource();
		if ((((delta.getFlags() & IResourceDelta.OPEN) | IResourceDelta.DESCRIPTION) > 0) && project.isOpen()) {
			try {
				refreshProject(project, testProject, rootDelta);
			} catch (CoreException e) {
				LtWorkspacePlugin.getDefault().logError(e);
			}
		}
	}

	private void translateRemoveDelta(IResourceDelta delta, TestContainer parentResource, TestRootContainerChange rootDelta) {
		// With no model parent, nothing under this resource was ever in the model, so there is
		// nothing to remove.
		if (parentResource == null) {
			return;
		}

		final IResource resource = delta.getResource();
		if (resource instanceof IContainer) {
			final TestContainer testContainer = parentResource.getContainer(resource.getName());
			if (testContainer == null) {
				// no need to report, not an error
				return;
			}
			// Children are translated first with the model container as parent, so each file
			// inside gets its own removal and dependency decrements before the container is marked
			// REMOVED.
			translateDeltas(delta.getAffectedChildren(), testContainer, rootDelta);
			TestContainerChange containerDelta = rootDelta.getContainerDelta(resource.getFullPath(), true);
			containerDelta.setResourceStatus(ResourceStatus.REMOVED);
			if (delta.getMovedToPath() != null) {
				containerDelta.setMovedTo(delta.getMovedToPath());
				
			}

			if (testContainer instanceof TestProject) {
				refreshRemovedProject((TestProject)testContainer, containerDelta);
			}
			
		} else if (resource instanceof IFile) {
			final TestFile testFile = parentResource.getFile(resource.getName());
			// With no model file, processFile gets two nulls and returns null, so movedTo is
			// recorded only for files the model knew.
			TestFileChange fileDelta =processFile(null, testFile, rootDelta, ResourceStatus.REMOVED, null, false);
			if (fileDelta != null) {
				fileDelta.setMovedTo(delta.getMovedToPath());
			}
		}
	}
	
	/**
	 * Central step for every file. An unchanged modification stamp returns null before the
	 * registry is called, even if fileChanged is true. A file the registry does not claim but the
	 * model had becomes a removal: a deleted file uses stamp -1 and the path of the model file. A
	 * new file the registry does not claim returns null and records nothing. The return value is
	 * the file delta, or null when nothing was recorded.
	 */
	private TestFileChange processFile(IFile file, TestFile previousFile, TestRootContainerChange rootDelta, ResourceStatus resourceStatus, IPath movedFrom, boolean fileChanged) {
		AbstractTestFileMetadataChange fileMetadata = null;
		if (file != null) {
			if (previousFile != null) {
				if (file.getModificationStamp() == previousFile.getLastModificationStamp()) {
					// the modification timestamp is the same as previous. We can skip analysis of this file.
					return null;
				}
			}
			fileMetadata = invokeRegistryContribution(file, movedFrom, fileChanged);
		}

		if ((fileMetadata == null) && (previousFile != null)) {
			// the file was removed from the project or is not a LT resource anymore.
			fileMetadata = new RemoveFileMetadataChange((file != null) ? file.getModificationStamp() : -1);
		}
		
		if (fileMetadata != null) {
			final IPath path = (file != null) ? file.getFullPath() : previousFile.getPath();
			TestFileChange fileDelta = rootDelta.getFileDelta(path, true);
			fileDelta.setNewMetadata(fileMetadata);
			fileDelta.setResourceStatus(resourceStatus);
			fileDelta.setMovedFrom(movedFrom);
			updateUpgradeMarker(fileDelta, fileMetadata);

			// also update the target resources with the number of impacting dependencies
			for (TestDependencyDelta depDelta : fileMetadata.computeDependencyDeltas(previousFile)) {
				switch (depDelta.getKind()) {
				case ADDED:
					rootDelta.getResourceDelta(depDelta.getTarget(), true, depDelta.getTargetKind()).incrementDependenciesCount(depDelta.getType().isOptional());
					break;
				case REMOVED:
					rootDelta.getResourceDelta(depDelta.getTarget(), true, depDelta.getTargetKind()).decrementDependenciesCount(depDelta.getType().isOptional());
					break;
				}
			}

			return fileDelta;
		}
		return null;
	}

	/**
	 * Marks UPGRADE only when an upgrader exists for the new type and does not prompt the user. A
	 * prompting upgrader leaves the mark unset, and any other case is marked DO_NOT_UPGRADE.
	 */
	private void updateUpgradeMarker(TestFileChange fileDelta,	AbstractTestFileMetadataChange metadata) {
		if (metadata.isUpgradable() && (metadata.getNewResourceType() != null)) {
			TestResourceUpgrader upgrader = registry.getUpgrader(metadata.getNewResourceType());
			if (upgrader != null) {
				if (!upgrader.isPromptUser()) {
					fileDelta.setMarkUpgrade(UpgradeMark.UPGRADE);
				}
			} else {
				fileDelta.setMarkUpgrade(UpgradeMark.DO_NOT_UPGRADE);
			}
		} else {
			fileDelta.setMarkUpgrade(UpgradeMark.DO_NOT_UPGRADE);
		}
	}

	protected AbstractTestFileMetadataChange invokeRegistryContribution(final IFile file, IPath movedFrom, boolean fileChanged) {
		// A move with no CONTENT flag counts as move-only; the model file at the old path is then
		// handed to the registry along with the file.
		final boolean onlyMoved = (movedFrom != null) && !fileChanged;
		final TestFile movedFromTestFile = onlyMoved ? workspaceRoot.unprotectedFindFile(movedFrom) : null;
		// A one-element array carries the result out of the anonymous runnable, because captured
		// locals must be final.
		final AbstractTestFileMetadataChange[] ret = new AbstractTestFileMetadataChange[1];
		changeManager.run(new IWorkspaceRunnable() {

			public void run(IProgressMonitor monitor) throws CoreException {
				ret[0] = registry.contribute(file, onlyMoved, movedFromTestFile);
			}
		}, false, null);
		return ret[0];
	}

}
