/*
 * Resolves projects breadth-first from a queue that starts with the test's project. For each
 * project, it synchronizes and reads the control file first, so the ignore list is known before
 * the recursive folder walk and the referenced projects join the queue. The project is then
 * registered with the current share context. locateIFileFromPath creates the project and folders a
 * file path needs, which resolveProject relies on to find the control file's disk location.
 */
package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSCache;
import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSContext;
import com.ibm.rational.test.lt.rqm.adapter.PathUtil;
import com.ibm.rational.test.lt.rqm.adapter.execution.QMRPTAdapter;
import com.ibm.rational.test.lt.rqm.repository.IRepository;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryFolder;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryResource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Brings the project of a test that the repository holds (the first segment of its path below the
 * share) into the workspace: each file of the project's folders, downloaded unless the cache has it
 * (see EclipseRemoteSynchronizer), then the projects that its control file (.rqm) references. Files
 * that the control file ignores are left out.
 */
public class RPTProjectResolver {
	private final IRepository repository;
	private final String relativePath;
	private final LHSCache cache;
	private final QMRPTAdapter adapterInstance;

	public RPTProjectResolver(IRepository repository, String relativePath, LHSCache cache, QMRPTAdapter adapterInstance) {
		this.repository = repository;
		this.relativePath = relativePath;
		this.cache = cache;
		this.adapterInstance = adapterInstance;
	}

	/** Refreshes the workspace's projects from the disk. */
	public static void refreshAllProjects() throws CoreException {
		// Refreshes every project in the workspace to full depth, not just the resolved ones.
		ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, null);
	}

	public void resolveProject() throws IOException, CoreException {
		// Projects already handled, so a reference cycle such as A naming B and B naming A
		// resolves each project once.
		List<String> done = new ArrayList<String>();
		List<String> projects = new ArrayList<String>();
		// For example, a relativePath of "Proj/tests/t.testsuite" starts the queue with "Proj".
		projects.add(PathUtil.newPath(relativePath).segment(0));
		while (!projects.isEmpty()) {
			// Taking from the head keeps the order first-in, first-out, so referenced projects
			// follow in the order they were found.
			String project = projects.remove(0);
			if (done.contains(project))
				continue;
			done.add(project);
			List<String> ignored = new ArrayList<String>();
			// Located before synchronizing so the project and its folders exist and the file's
			// disk location is known for loading below.
			IFile control = locateIFileFromPath(PathUtil.newPath(project + '/' + LHSContext.LHS_PROJECT_FILE));
			// An IOException from the download or the load leaves the project with no ignores and
			// no further projects, but its folders are still synchronized; a CoreException
			// propagates.
			try {
				new EclipseRemoteSynchronizer(this, repository, project + '/' + LHSContext.LHS_PROJECT_FILE, cache)
						.synchronize(project + '/' + LHSContext.LHS_PROJECT_FILE);
				RARsControlFile controlFile = new RARsControlFile(new File(control.getLocation().toOSString()));
				controlFile.load();
				ignored.addAll(controlFile.getIgnoreList());
				projects.addAll(controlFile.getAdditionalProjects());
			} catch (IOException e) {
				// the project has no control file
			}
			// Runs after the control file is read so its ignore list applies.
			synchronizeFolder(project, ignored);
			LHSContext context = adapterInstance.getLHSWorkspaceManager() == null ? null
					: adapterInstance.getLHSWorkspaceManager().getCurrentLHSContext();
			// Registration happens only when the adapter has a workspace manager with a current
			// context.
			if (context != null)
				context.registerProject(ResourcesPlugin.getWorkspace().getRoot().getProject(project));
		}
	}

	private void synchronizeFolder(String folder, List<String> ignored) throws IOException {
		IRepositoryFolder repositoryFolder = repository.getFolder(folder);
		// A listing failure propagates and ends the whole resolution.
		for (IRepositoryResource resource : repository.getFolderListing(repositoryFolder)) {
			String path = folder + '/' + resource.getResourceName();
			// An ignore entry matches either a bare name at any depth, such as "bin", or a path
			// from the project, such as "Proj/bin".
			if (ignored.contains(resource.getResourceName()) || ignored.contains(path))
				continue;
			// Folders recurse, keeping the same ignore list; the control file is skipped because
			// resolveProject already synchronized it.
			if (resource instanceof IRepositoryFolder)
				synchronizeFolder(path, ignored);
			else if (!resource.getResourceName().equals(LHSContext.LHS_PROJECT_FILE)) {
				// A failed file is logged and skipped, so the rest of the folder still
				// synchronizes.
				try {
					new EclipseRemoteSynchronizer(this, repository, path, cache).synchronize(path);
				} catch (IOException e) {
					AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e); //$NON-NLS-1$
				}
			}
		}
	}

	/** The workspace file of a path below the share (project first), its project and folders made. */
	public IFile locateIFileFromPath(IPath path) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0));
		if (!project.exists())
			project.create(null);
		if (!project.isOpen())
			project.open(null);
		IContainer container = project;
		// Skips the first segment (the project) and the last (the file): "Proj/a/b/f.txt" creates
		// folders a and a/b, then answers f.txt inside b.
		for (int i = 1; i < path.segmentCount() - 1; i++) {
			IFolder folder = container.getFolder(PathUtil.newPath(path.segment(i)));
			if (!folder.exists())
				folder.create(true, true, null);
			container = folder;
		}
		return container.getFile(PathUtil.newPath(path.lastSegment()));
	}
}
