/*
 * Finds open Java projects that are not plug-in projects and whose classpath names a library
 * starting with com.ibm.rational.test.lt, asks the user once whether to migrate them, and converts
 * each one with ProjectMigrator. Candidates come from two places: resourceChanged collects
 * matching projects from workspace deltas into candidateProjects and schedules the job, and
 * runInWorkspace scans every workspace project if nothing was collected. Before prompting,
 * projects already offered are dropped using the static seenProjects list, so each project is
 * offered at most once per class loading, whichever job instance saw it. candidateProjects is
 * guarded by candidateLock and seenProjects by its own monitor.
 */
package com.ibm.rational.test.lt.core.utils;

import com.ibm.rational.test.lt.core.LTCorePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class MigrateProjectsJob extends WorkspaceJob implements
		IResourceChangeListener {

	/**
	 * Static, so it is shared by every job instance, and entries are never removed: a project is
	 * recorded here before the prompt, so declining, or running under JUnit or without a
	 * workbench, still keeps it from being offered again.
	 */
	private static List<IProject> seenProjects = new ArrayList<IProject>();

	/* Most of the time the list will be populated by the resourceChanged method */
	private List<IProject> candidateProjects;

	/* Guards candidateProjects, which is written by listener threads and read by the job thread */
	private final Object candidateLock = new Object();

	public MigrateProjectsJob(String name) {
		super(name);
	}

	/**
	 * Takes the collected list and clears the field in one locked step, so the job owns that list
	 * alone; events that arrive later start a new list and schedule another run. A null list means
	 * no listener collected anything, so every workspace project is checked instead.
	 */
	public IStatus runInWorkspace(IProgressMonitor progress)
			throws CoreException {
		List<IProject> projects;
		List<IProject> pending;
		synchronized (candidateLock) {
			pending = candidateProjects;
			candidateProjects = null;
		}
		if (pending == null) {
			/*
			 * no candidates collected by resourceChanged: scan all projects
			 * in the workspace
			 */
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot root = workspace.getRoot();
			IProject[] allProjects = root.getProjects();
			projects = new ArrayList<IProject>();
			for (int i = 0; i < allProjects.length; i++) {
				IProject proj = allProjects[i];
				if (isAffectedProject(proj)) {
					projects.add(proj);
				}
			}
		} else {
			projects = pending;
		}
		// Changes the list in place. Duplicates within one list are also removed, because the
		// first copy is added to seenProjects before the next is checked.
		filterAlreadySeenProjects(projects);
		if (!projects.isEmpty()) {
			boolean migrate = promptUserForProjectsToMigrate(projects);
			if (migrate) {
				// One work unit per project, each handed to its own SubProgressMonitor.
				// ProjectMigrator.migrate catches and logs CoreException,
				// InvocationTargetException and InterruptedException, so a failure of those kinds
				// on one project does not stop the others.
				progress.beginTask(getName(), projects.size());
				for (IProject proj : projects) {
					ProjectMigrator.migrate(proj, new SubProgressMonitor(
							progress, 1));
				}
				progress.done();
			}
		}
		// OK is returned whether the user accepted, declined or was never asked.
		return Status.OK_STATUS;
	}

	/**
	 * Example: with seenProjects holding A and the list [A, B, B], the result is [B] and
	 * seenProjects becomes [A, B].
	 */
	private void filterAlreadySeenProjects(List<IProject> projects) {
		synchronized (seenProjects) {
			for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
				IProject project = (IProject) iterator.next();
				if (seenProjects.contains(project)) {
					iterator.remove();
				} else {
					seenProjects.add(project);
				}

			}
		}
	}

	public boolean shouldSchedule() {
		boolean scheduled = super.shouldSchedule();
		return scheduled;
	}

	public boolean shouldRun() {
		boolean ready = super.shouldRun();
		return ready;
	}

	/**
	 * Returns false without showing anything when the JUNIT_RUNNING environment variable equals
	 * "true" in any case, or when no workbench is running. The message is the prompt text, a blank
	 * line, then one project name per line.
	 */
	private boolean promptUserForProjectsToMigrate(final List<IProject> projects) {
		String junitRunning = System.getenv("JUNIT_RUNNING"); //$NON-NLS-1$
		if ((junitRunning != null && junitRunning.equalsIgnoreCase("true")) || !PlatformUI.isWorkbenchRunning()) { //$NON-NLS-1$
			return false;
		}
		StringBuffer message = new StringBuffer();
		message.append(LTCorePlugin.getDefault().getPluginPropertyString("Proj.Migr.Prompt")); //$NON-NLS-1$
		message.append(Text.DELIMITER);
		for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
			IProject project = (IProject) iterator.next();
			message.append(Text.DELIMITER);
			message.append(project.getName());
		}
		// A one-element array lets the anonymous Runnable store a result that this method reads.
		// syncExec blocks this job thread until run has finished on the UI thread, so the value is
		// set before it is checked below.
		final int[] mbReturn = new int[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				mbReturn[0] = MessageDialog.openQuestion(Display.getDefault()
						.getActiveShell(), LTCorePlugin.getDefault().getPluginPropertyString("Proj.Migr.Title"), message //$NON-NLS-1$
						.toString()) ? SWT.YES : SWT.NO;
				synchronized (mbReturn) {
					mbReturn.notify();
				}
			}
		});

		// True only for Yes; closing the dialog any other way counts as No.
		if (mbReturn[0] == SWT.YES) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks only at the root delta's direct children, or at the delta's own project; deeper
	 * resources are not walked. Each call adds to candidateProjects, and the job is scheduled
	 * only when some project matched.
	 */
	public void resourceChanged(IResourceChangeEvent resourceChange) {
		IResourceDelta delta = resourceChange.getDelta();
		IResource res = delta.getResource();
		// Stays null unless some project matches, so events without candidates neither lock nor
		// schedule.
		List<IProject> migrateProjects = null;
		if (res instanceof IWorkspaceRoot) {
			IResourceDelta[] childrenDelta = delta.getAffectedChildren();
			for (int i = 0; i < childrenDelta.length; i++) {
				IResourceDelta childDelta = childrenDelta[i];
				IResource childRes = childDelta.getResource();
				if (childRes instanceof IProject && isAffectedProject((IProject)childRes)) {
					if (migrateProjects == null) {
						migrateProjects = new ArrayList<IProject>();
					}
					migrateProjects.add((IProject) childRes);
				}
			}
		} else if (res instanceof IProject && isAffectedProject((IProject)res)) {
			if (migrateProjects == null) {
				migrateProjects = new ArrayList<IProject>();
			}
			migrateProjects.add((IProject) res);
		}
		// Appends to a list the job has not yet taken, or installs a new one. Duplicates may build
		// up here; filterAlreadySeenProjects removes them later.
		if (migrateProjects != null) {
			synchronized (candidateLock) {
				if (candidateProjects == null) {
					candidateProjects = migrateProjects;
				} else {
					candidateProjects.addAll(migrateProjects);
				}
			}
			// Called outside the lock. Scheduling a job that is already waiting does not queue it
			// twice, so many events in a row lead to few runs.
			schedule();
		}
	}

	private boolean isAffectedProject(IProject proj) {
		// Closed projects are never treated as affected.
		if (proj.isOpen() && isOldRPTProject(proj)) {
			return true;
		}
		return false;
	}

	/**
	 * heuristic to determine if project is old style RPT project. It has jdt
	 * nature, no plugin nature, and a raw classpath entry whose last segment
	 * starts with com.ibm.rational.test.lt.
	 */
	public static boolean isOldRPTProject(IProject project) {
		try {
			if (project.hasNature(JavaCore.NATURE_ID)
					&& !project.hasNature("org.eclipse.pde.PluginNature")) {
				IJavaProject javaProj = JavaCore.create(project);
				IClasspathEntry[] classpath = javaProj.getRawClasspath();
				for (int i = 0; i < classpath.length; i++) {
					IClasspathEntry entry = classpath[i];
					// A path with no segments throws here, and the catch below turns that into
					// false for the whole project. Example: a library ending in
					// com.ibm.rational.test.lt.core.jar returns true.
					String filename = entry.getPath().segment(entry.getPath().segmentCount() - 1);
					if (filename.startsWith("com.ibm.rational.test.lt")) {
						return true;
					}
				}
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
		return false;
	}
}
