/*
 * Runs a resource deletion refactoring over a fixed array of resources. The initial check rejects
 * a mix of projects and non-projects, as well as missing or phantom resources. The final check
 * warns about unsynchronized resources and reports every deletion to the resource change checker.
 * createChange builds one composite of delete changes; when deleteUnusedResources is set, a walk
 * of the test workspace's dependency graph adds the files that only the deleted test files used.
 * Participants get LtDeleteArguments built from this processor's flags, so the setters must be
 * called before loadParticipants.
 */
package com.ibm.rational.test.lt.workspace.refactor;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.internal.refactor.ProcessorUtil;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.DeleteProcessor;
import org.eclipse.ltk.core.refactoring.participants.ParticipantManager;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.ResourceChangeChecker;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;
import org.eclipse.osgi.util.NLS;

/**
 * Deletes test resources. Its participants are told whether to remove the references to the deleted
 * test files ({@link LtDeleteArguments}); it can also delete the files that only the deleted test
 * files depended on.
 */
public class LtDeleteProcessor extends DeleteProcessor {

	public static final String IDENTIFIER = "com.ibm.rational.test.lt.workspace.deleteProcessor"; //$NON-NLS-1$

	private final IResource[] resources;
	private boolean updateReferences;
	private boolean deleteUnusedResources;
	/**
	 * Applies only to the delete changes of the given resources; the delete changes of unused
	 * files are built without it.
	 */
	private boolean deleteContents;

	public LtDeleteProcessor(IResource[] resources) {
		this.resources = resources;
	}

	public IResource[] getResourcesToDelete() {
		return resources;
	}

	public boolean isUpdateReferences() {
		return updateReferences;
	}

	public void setUpdateReferences(boolean updateReferences) {
		this.updateReferences = updateReferences;
	}

	public boolean isDeleteUnusedResources() {
		return deleteUnusedResources;
	}

	public void setDeleteUnusedResources(boolean deleteUnusedResources) {
		this.deleteUnusedResources = deleteUnusedResources;
	}

	/** @return true to delete the contents of deleted projects from the file system */
	public boolean isDeleteContents() {
		return deleteContents;
	}

	public void setDeleteContents(boolean deleteContents) {
		this.deleteContents = deleteContents;
	}

	@Override
	public Object[] getElements() {
		return resources;
	}

	@Override
	public String getIdentifier() {
		return IDENTIFIER;
	}

	@Override
	public String getProcessorName() {
		return Messages.PROCESSOR_NAME;
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return resources.length > 0;
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// Projects and other resources are deleted differently, so they are not deleted together.
		if (!ProcessorUtil.containsOnlyProjects(resources) && !ProcessorUtil.containsOnlyNonProjects(resources)) {
			return RefactoringStatus.createFatalErrorStatus(Messages.DELPRO_MIXED_ERROR);
		}
		// Stops at the first resource that is missing or phantom, and names only that one.
		for (IResource r : resources) {
			if (!r.exists() || r.isPhantom()) {
				return RefactoringStatus.createFatalErrorStatus(NLS.bind(Messages.DELPRO_PHANTOM_ERROR, r.getFullPath().toPortableString()));
			}
		}
		return new RefactoringStatus();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) throws CoreException, OperationCanceledException {
		RefactoringStatus status = new RefactoringStatus();
		List<IResource> unsynced = new ArrayList<IResource>();
		for (IResource r : resources) {
			if (!r.isSynchronized(IResource.DEPTH_INFINITE)) {
				unsynced.add(r);
			}
		}
		// One unsynchronized resource is named by its path, while two or more are only counted;
		// for example, three give the plural message with 3. These are warnings, so the deletion
		// can still go ahead.
		if (unsynced.size() == 1) {
			status.addWarning(NLS.bind(Messages.DELPRO_UNSYNC_ERROR, unsynced.get(0).getFullPath().toPortableString()));
		} else if (unsynced.size() > 1) {
			status.addWarning(NLS.bind(Messages.DELPRO_UNSYNCS_ERROR, unsynced.size()));
		}
		// The checker receives the same set that createChange deletes, unused files included, so
		// getUnusedFiles runs here and runs again in createChange.
		ResourceChangeChecker checker = context.getChecker(ResourceChangeChecker.class);
		if (checker != null) {
			for (IResource r : getAllDeletedResources()) {
				checker.getDeltaFactory().delete(r);
			}
		}
		return status;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// One unit of work; done runs in finally even when building the change throws.
		pm.beginTask(Messages.DELPRO_CHANGE_TASK, 1);
		try {
			CompositeChange ret = new CompositeChange(resources.length == 1
					? NLS.bind(Messages.DELPRO_CHANGE_SING_DESC, resources[0].getFullPath().toPortableString())
					: NLS.bind(Messages.DELPRO_CHANGE_PLURAL_DESC, resources.length));
			for (IResource r : resources) {
				// Each given resource is deleted with force, and its contents follow
				// deleteContents.
				ret.add(new DeleteResourceChange(r.getFullPath(), true, deleteContents));
			}
			// Unused files go into a nested composite, which is added only when there is at least
			// one such file.
			if (deleteUnusedResources) {
				List<IFile> unused = getUnusedFiles();
				if (!unused.isEmpty()) {
					CompositeChange unusedChange = new CompositeChange(Messages.DEL_PRO_UNUSED_CHANGE);
					for (IFile f : unused) {
						unusedChange.add(new DeleteResourceChange(f.getFullPath(), true));
					}
					ret.add(unusedChange);
				}
			}
			return ret;
		} finally {
			pm.done();
		}
	}

	private List<IResource> getAllDeletedResources() {
		List<IResource> ret = new ArrayList<IResource>();
		for (IResource r : resources) {
			ret.add(r);
		}
		if (deleteUnusedResources) {
			ret.addAll(getUnusedFiles());
		}
		return ret;
	}

	/**
	 * The files that the deleted test files depend on, directly or through other unused files, and
	 * that no test file left in the workspace depends on.
	 */
	List<IFile> getUnusedFiles() {
		// toVisit works as a stack, and deleted grows with each visited file. For example,
		// deleting A, which depends on B, which depends on C, with nothing else using B or C:
		// visiting A adds B to unused and queues it, then visiting B adds C.
		ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
		Set<IFile> deleted = new LinkedHashSet<IFile>();
		List<ITestFile> toVisit = new ArrayList<ITestFile>();
		for (IResource r : resources) {
			collectTestFiles(root, r, toVisit);
		}
		List<IFile> unused = new ArrayList<IFile>();
		while (!toVisit.isEmpty()) {
			ITestFile testFile = toVisit.remove(toVisit.size() - 1);
			deleted.add(testFile.getFile());
			for (ITestDependency dep : testFile.getDependencies(null, 1)) {
				// Only dependencies whose target is a test file are followed.
				if (!(dep.getTarget() instanceof ITestFile)) {
					continue;
				}
				ITestFile target = (ITestFile) dep.getTarget();
				IFile targetFile = target.getFile();
				// Skips targets that no longer exist, that were already visited, or that lie
				// inside a resource being deleted, since those go anyway.
				if (!target.exists() || deleted.contains(targetFile) || isInDeletedResources(targetFile.getFullPath())) {
					continue;
				}
				if (isOnlyUsedBy(target, deleted)) {
					unused.add(targetFile);
					toVisit.add(target);
				}
			}
		}
		return unused;
	}

	/**
	 * This is a prefix test on full paths, so both the resource itself and anything under a
	 * deleted folder count as deleted.
	 */
	private boolean isInDeletedResources(IPath path) {
		for (IResource r : resources) {
			if (r.getFullPath().isPrefixOf(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when every owner of a dependency on the target is visited or lies under a
	 * deleted resource; a target with no dependencies also returns true.
	 */
	private boolean isOnlyUsedBy(ITestFile target, Set<IFile> deleted) {
		for (ITestDependency dep : target.getDependencies(null, 2)) {
			IFile owner = dep.getOwner().getFile();
			if (!deleted.contains(owner) && !isInDeletedResources(owner.getFullPath())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A file maps to at most one test file, and a container is walked to keep every test file
	 * under it. Resources unknown to the test workspace add nothing.
	 */
	private static void collectTestFiles(ITestWorkspaceRoot root, IResource resource, List<ITestFile> result) {
		if (resource.getType() == IResource.FILE) {
			ITestFile testFile = root.findFile(resource.getFullPath());
			if (testFile != null) {
				result.add(testFile);
			}
		} else {
			ITestContainer container = root.findContainer(resource.getFullPath());
			if (container != null) {
				container.accept(r -> {
					if (r instanceof ITestFile) {
						result.add((ITestFile) r);
					}
					return true;
				});
			}
		}
	}

	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants sharedParticipants) throws CoreException {
		// Natures come from all the resources together, while participants are loaded once per
		// resource, each with fresh LtDeleteArguments read from the current flags.
		String[] natures = ProcessorUtil.getAffectedNatures(resources);
		List<RefactoringParticipant> ret = new ArrayList<RefactoringParticipant>();
		for (IResource r : resources) {
			for (RefactoringParticipant p : ParticipantManager.loadDeleteParticipants(status, this, r,
					new LtDeleteArguments(this), natures, sharedParticipants)) {
				ret.add(p);
			}
		}
		return ret.toArray(new RefactoringParticipant[ret.size()]);
	}
}
