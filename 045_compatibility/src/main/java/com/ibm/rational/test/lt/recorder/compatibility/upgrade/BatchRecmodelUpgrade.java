package com.ibm.rational.test.lt.recorder.compatibility.upgrade;

import com.ibm.rational.test.lt.recorder.compatibility.internal.Messages;
import com.ibm.rational.test.lt.recorder.compatibility.internal.RecorderCompatibilityPlugin;
import com.ibm.rational.test.lt.recorder.compatibility.internal.upgrade.DefaultLog;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * For a given container of legacy recordings (to upgrade), generates a new container of equivalent
 * "recording sessions" suitable for an up-to-date recorder core.
 */
public class BatchRecmodelUpgrade {

	private final IContainer sourceContainer;

	private final IContainer destinationContainer;

	private final IBatchRecmodelUpgradeLog log;

	public BatchRecmodelUpgrade(IContainer sourceContainer, IContainer destinationContainer,
			IBatchRecmodelUpgradeLog log) {
		this.sourceContainer = sourceContainer;
		this.destinationContainer = destinationContainer;
		// A null log falls back to DefaultLog, so the log is never null in the callbacks.
		this.log = (log != null) ? log : new DefaultLog();
	}

	/**
	 * Perform the batch upgrade of the source container into the destination container.
	 */
	public void upgrade(final IProgressMonitor monitor) {
		try {
			// The total is one unit per legacy recording, and each upgrade consumes one unit.
			monitor.beginTask(Messages.BATCH_UPGRADE_TASK, estimateWorkload());
			// Runs as one workspace operation, with the destination container as scheduling rule.
			ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
				public void run(final IProgressMonitor monitor) throws CoreException {
					sourceContainer.accept(new IResourceVisitor() {
						public boolean visit(IResource res) throws CoreException {
							monitor.subTask(NLS.bind(Messages.BATCH_UPGRADE_TASK_ITEM, res.getFullPath().toPortableString()));
							if(isLegacyRecording(res) && shouldUpgrade((IFile) res)) {
								log.upgradeStarted((IFile) res);
								RecModelUpgrader upgrader = new RecModelUpgrader((IFile) res, log);

								IPath path = res.getFullPath();
								// Keeps the file's position below the source; e.g. a/b.rec under
								// the source becomes a/b.recsession under the destination.
								path = path.makeRelativeTo(sourceContainer.getFullPath());
								path = path.removeFileExtension().addFileExtension("recsession");
								IFile targetFile = destinationContainer.getFile(path);
								// An existing target is never overwritten; the source is reported
								// as skipped.
								if(!targetFile.exists()) {
									recurseCreate(targetFile.getParent());
									IStatus status = upgrader.upgrade(targetFile, new SubProgressMonitor(monitor, 1));
									log.upgradeCompleted((IFile) res, targetFile, status);
								}
								else {
									log.upgradeSkipped((IFile) res, targetFile);
								}
							}
							// Returning true makes the visitor descend into child resources.
							return true;
						}
					});
				}
			}, destinationContainer, IResource.NONE, monitor);
		}
		catch(CoreException e) {
			// Errors are logged, not rethrown to the caller.
			RecorderCompatibilityPlugin.getDefault().logError(e);
		}
		finally {
			monitor.done();
		}
	}

	// Estimate the total amount of legacy recordings
	private int estimateWorkload() throws CoreException {
		// A one-slot array lets the anonymous visitor increment a count owned by this method.
		final int[] ret = new int[1];
		sourceContainer.accept(new IResourceVisitor() {
			public boolean visit(IResource res) throws CoreException {
				if(isLegacyRecording(res)) {
					ret[0]++;
				}
				return true;
			}
		});
		return ret[0];
	}

	// Appears to be a legacy recording 
	private static boolean isLegacyRecording(IResource res) {
		if(!(res instanceof IFile)) {
			return false;
		}
		// Matching is by extension only. A file without one gives null, which fails both tests.
		String ext = res.getFileExtension();
		if(!"rec".equals(ext) && !"recmodel".equals(ext)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Allows to determine wether a given resource (that is a file with the appropriated extension)
	 * should be upgraded or not.
	 * Default implementation always return true.
	 * 
	 * @param file the file to control
	 * @return true if the file should be upgraded, false otherwise
	 */
	protected boolean shouldUpgrade(IFile file) {
		return true;
	}


	// Util: create all parent containers of the given path if required
	public static void recurseCreate(IContainer container) throws CoreException {
		// Parents are created first, since a folder cannot be created under a missing one.
		// Recursion stops at the project.
		if(container instanceof IFolder) {
			recurseCreate(container.getParent());
			IFolder folder = (IFolder) container;
			if(!folder.exists()) {
				folder.create(true, true, null);
			}
		}
		else if(container instanceof IProject) {
			IProject p = (IProject) container;
			if(!p.exists()) {
				p.create(null);
			}
		}
	}
}
