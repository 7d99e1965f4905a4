/*
 * Persists the test-workspace model through the Eclipse save-participant cycle and uses the saved
 * data at startup to decide what must be rebuilt. reload recreates test projects from the
 * per-project state files named in the saved state. It also checks the known-projects list and the
 * contributor registry state, and gathers anything stale into an inconsistencies set. catchup then
 * replays resource deltas since the last save and schedules a delayed job that refreshes what
 * remains, so reload must run first. During each save, saving writes numbered files and maps
 * logical paths to them; doneSaving deletes the files they replaced, while rollback deletes the
 * files just written.
 */
package com.ibm.rational.test.lt.workspace.internal.builder;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.model.ProjectLoader;
import com.ibm.rational.test.lt.workspace.internal.model.TestProject;
import com.ibm.rational.test.lt.workspace.internal.model.TestResource;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ISaveContext;
import org.eclipse.core.resources.ISaveParticipant;
import org.eclipse.core.resources.ISavedState;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Listen to workspace states to be able to detect workspace changes (including
 * after an unexpected shutdown).
 */
public final class LtWorkspaceSaveParticipant implements ISaveParticipant {

	/**
	 * Folder under the plugin state location that holds per-project state files; saved-state paths
	 * with two segments starting with this name are read back by reload as project states.
	 */
	private static final String PROJECT_STATES_FOLDER= ".projects"; //$NON-NLS-1$

	/**
	 * Logical name of the known-projects list; the real file is this name, a dash and the save
	 * number, e.g. knownProjects-7.
	 */
	private static final String KNOWN_PROJECTS_STATE_FILE= "knownProjects"; //$NON-NLS-1$

	/**
	 * Logical name of the gzip-compressed contributor registry state, stored under the same
	 * scheme, e.g. registry-7.
	 */
	private static final String REGISTRY_STATE_FILE= "registry"; //$NON-NLS-1$

	/**
	 * One-segment real path mapped to a project's logical path to mark its state as dropped;
	 * reload skips entries mapped to it.
	 */
	private static final String IGNORE_PATH= "IGNORE"; //$NON-NLS-1$

	/**
	 * Tracks one test project's state file across a save: hasSaved records that this save wrote a
	 * file, and previousStateFile records the file it replaced, so doneSaving or rollback can
	 * delete the right one.
	 */
	private final class TestProjectState {

		protected TestProject project;

		private IPath previousStateFile;

		private boolean hasSaved;

		public TestProjectState(TestProject project) {
			this.project= project;
		}

		/**
		 * Writes only when the project has unsaved changes; otherwise the mapping from the earlier
		 * save stays as it is. Example: project Perf at save number 12 writes .projects/Perf.12,
		 * remembers the old mapping (say .projects/Perf.11), and maps .projects/Perf to the new
		 * file.
		 */
		public void saving(ISaveContext context) {
			if (this.project.hasUnsavedChanges()) {
				project.saveState(getSaveFile(context));
				// The lookup must come before map, or the real path being replaced would be lost
				// and its file could not be deleted later.
				previousStateFile= context.lookup(getLogicalPath());
				context.map(getLogicalPath(), getRealPath(context.getSaveNumber()));
				context.needSaveNumber();
				hasSaved= true;
			}
		}

		/**
		 * Key under which the project's state is registered in the save context, e.g.
		 * .projects/Perf.
		 */
		private IPath getLogicalPath() {
			return new Path(PROJECT_STATES_FOLDER).append(project.getName());
		}

		private IPath getRealPath(int saveNumber) {
			return new Path(PROJECT_STATES_FOLDER).append(getSaveFileName(saveNumber));
		}

		private String getSaveFileName(int saveNumber) {
			return this.project.getName()+ "."+ Integer.toString(saveNumber); //$NON-NLS-1$
		}

		/**
		 * Uses the same name as getRealPath, resolved against the state folder, so the file
		 * written is the one the context maps to.
		 */
		private File getSaveFile(ISaveContext context) {
			String saveFileName= getSaveFileName(context.getSaveNumber());
			return new File(getProjectStateFolder(), saveFileName);
		}

		/**
		 * The folder is created on first use.
		 */
		private File getProjectStateFolder() {
			File folder= plugin.getStateLocation().append(PROJECT_STATES_FOLDER).toFile();
			if (! folder.isDirectory())
				folder.mkdir();
			return folder;
		}

		/**
		 * Runs once the save has been committed, deleting the file that the current save replaced.
		 */
		public void doneSaving() {
			if (previousStateFile != null) {
				File f= plugin.getStateLocation().append(previousStateFile).toFile();
				f.delete();
			}
			hasSaved= false;
		}

		/**
		 * Marks the project modified so that the next save writes it again, then deletes the file
		 * this save wrote under the current save number.
		 */
		public void rollback(ISaveContext context) {
			if (hasSaved) {
				this.project.markModified();
				File f= getSaveFile(context);
				f.delete();
				hasSaved= false;
			}
		}

		/**
		 * Used for projects that are gone or inconsistent: remaps the logical path to IGNORE so
		 * reload skips it, and remembers the old file for delete. If nothing was mapped there is
		 * nothing to drop.
		 */
		public void deleteFromContext(ISaveContext context) {
			IPath logicalPath= getLogicalPath();
			previousStateFile= context.lookup(logicalPath);
			if (previousStateFile == null) {
				return;
			}
			context.map(logicalPath, new Path(IGNORE_PATH));
		}

		/**
		 * Deletes the file recorded by deleteFromContext, once the save has completed.
		 */
		public void delete() {
			if (previousStateFile == null) {
				return;
			}

			File f= plugin.getStateLocation().append(previousStateFile).toFile();
			f.delete();
		}

	}

	protected final LtWorkspacePlugin plugin;

	protected final TestWorkspaceRoot root;

	protected final LtWorkspaceBuilder workspaceBuilder;

	/**
	 * One entry per test project whose state is tracked across saves; found by identity through
	 * getState(TestProject) or by name through getState(String).
	 */
	protected final List<TestProjectState> projectStates= new ArrayList<TestProjectState>();

	/**
	 * States created during the current saving call; rollback removes them so that a failed save
	 * adds no entries.
	 */
	protected List<TestProjectState> lastAddedStates= new ArrayList<TestProjectState>();

	/**
	 * Real path of the known-projects file replaced by the last write, deleted in doneSaving.
	 */
	private IPath previousKnownProjectsState;

	/**
	 * Real path of the registry file replaced by the last write, deleted in doneSaving.
	 */
	private IPath previousKnownRegistryState;

	protected boolean debug= LtWorkspacePlugin
			.isDebugEnabled("saveParticipant"); //$NON-NLS-1$

	/**
	 * Created by reload. It collects the workspace root, projects and test projects that need a
	 * refresh, is consumed by the refresh job, and is consulted during saves so that stale model
	 * data is not persisted.
	 */
	protected LtWorkspaceInconsistencies inconsistencies;

	/**
	 * Set when the registry state on disk is known to match the current registry, letting
	 * writeRegistryState skip writing.
	 */
	private boolean registryStateSaved;

	public LtWorkspaceSaveParticipant(LtWorkspacePlugin workspacePlugin, TestWorkspaceRoot root, LtWorkspaceBuilder workspaceBuilder) {
		this.plugin= workspacePlugin;
		this.root= root;
		this.workspaceBuilder= workspaceBuilder;
	}

	/**
	 * A full refresh, queued by adding the workspace root, is chosen when the rptResetWorkspace
	 * system property is true, when there is no saved state, or when the registry state differs or
	 * cannot be read. Otherwise only unknown projects, unreadable or missing project states,
	 * projects with inconsistent state files and suspicious test projects are queued.
	 */
	public void reload(ISavedState savedState) {
		this.inconsistencies= new LtWorkspaceInconsistencies();
		if (Boolean.getBoolean("rptResetWorkspace")) { //$NON-NLS-1$
			if (debug)
				System.out.println("Test workspace refresh will be performed because -DrptResetWorkspace has been specified on command line"); //$NON-NLS-1$
			this.inconsistencies.add(root.getWorkspaceRoot());
		}
		else if (savedState == null) {
			if (debug)
				System.out.println("Test workspace refresh needed because there is no known workspace state"); //$NON-NLS-1$
			this.inconsistencies.add(root.getWorkspaceRoot());
		}
		else if (!checkRegistryState(savedState)) {
			if (debug)
				System.out.println("Test workspace refresh needed because a configuration change has been detected"); //$NON-NLS-1$
			this.inconsistencies.add(root.getWorkspaceRoot());
		}
		else {
			// An empty set comes back when the file is missing or unreadable, and then every
			// workspace project counts as unknown.
			Set<String> knownProjects= loadKnownProjects(savedState);

			// Detect workspace projects missing from the known projects list
			for (IProject p : root.getWorkspaceRoot().getProjects()) {
				if (!knownProjects.contains(p.getName())) {
					this.inconsistencies.add(p);
					if (debug)
						System.out.println("Test project refresh needed because project "+ p.getName() + " is unknown"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			// Walk through test projects in the workspace state
			List<ProjectLoader> loaders= new ArrayList<ProjectLoader>();
			// Example: logical .projects/Perf mapped to .projects/Perf.11 gives project name Perf
			// and the file .projects/Perf.11 under the state location.
			for (IPath path : savedState.getFiles()) {
				if (path.segmentCount() == 2 && path.segment(0).equals(PROJECT_STATES_FOLDER)) {
					IPath realPath= savedState.lookup(path);
					// Skips entries remapped to IGNORE by deleteFromContext.
					if (realPath.segmentCount() != 1 || !realPath.lastSegment().equals(IGNORE_PATH)) {
						File f= plugin.getStateLocation().append(realPath).toFile();
						String projectName= path.segment(1);
						TestProject project= new TestProject(root, projectName);
						if (f.exists()) {
							try {
								// The constructor reads the file; complete is deferred until every
								// project from the saved state has been added to the root.
								ProjectLoader loader= new ProjectLoader(project, f);
								loaders.add(loader);
							}
							catch (Throwable t) {
								// The error is logged and the project is queued for refresh
								// instead of failing the whole reload.
								plugin.logError(t);

								this.inconsistencies.add(project);
								if (debug)
									System.out.println("Test project refresh needed because project state file is invalid for "+ project.getName()); //$NON-NLS-1$
							}
						}
						else {
							// The project state file is missing
							project.setExists(true);
							project.markModified();

							this.inconsistencies.add(project);
							if (debug)
								System.out.println("Test project refresh needed because project state file is missing for "+ project.getName()); //$NON-NLS-1$
						}

						// Added even when its state file was missing or unreadable, so each saved
						// project gets a model member and a state entry for later saves.
						root.addMember(project);
						projectStates.add(new TestProjectState(project));
					}
				}
			}

			// Finalize project loading
			for (ProjectLoader loader : loaders) {
				// Projects reported inconsistent by their loader are queued for refresh after
				// loading completes.
				loader.complete();
				if (loader.isInconsistenciesFound()) {
					if (debug)
						System.out.println("Test project refresh needed because inconsistencies were found in state file for project "+ loader.getProject().getName()); //$NON-NLS-1$
					this.inconsistencies.add(loader.getProject());
				}
			}

			// Look for suspect projects
			checkSuspiciousTestProjects();
		}

		// Create placeholder test projects
		createPlaceholderProjects(this.inconsistencies.getProjectsToRefresh());
	}

	/**
	 * Gives each project queued for refresh a test project in the root, marked as existing;
	 * projects already in the root are left as loaded.
	 */
	private void createPlaceholderProjects(Set<IProject> projectsToRefresh) {
		for (IProject p : projectsToRefresh) {
			if (root.getProject(p.getName()) == null) {
				TestProject tp= new TestProject(root, p.getName());
				tp.setExists(true);
				root.addMember(tp);
			}
		}
	}

	/**
	 * Queues test projects whose Eclipse project no longer exists but that still contain primary
	 * resources according to containsPrimaryResources(false); the cast expects each root member to
	 * be a TestProject.
	 */
	private void checkSuspiciousTestProjects() {
		for (ITestResource res : root.getMembers()) {
			TestProject testProject= (TestProject) res;
			if (!testProject.getProject().exists() && testProject.containsPrimaryResources(false)) {
				inconsistencies.add(testProject);
			}
		}
	}

	/**
	 * Replays resource deltas since the last save through the builder. The one-element array lets
	 * the anonymous listener set a flag; if no event arrived, the whole workspace is queued for
	 * refresh. With a null saved state the replay is skipped and only the reload results are used.
	 */
	public void catchup(ISavedState savedState) {
		if (savedState != null) {
			// Process resource changes
			final boolean[] called= new boolean[1];
			savedState.processResourceChangeEvents(new IResourceChangeListener() {
				public void resourceChanged(IResourceChangeEvent event) {
					called[0]= true;
					workspaceBuilder.resourceChanged(event);
				}
			});
			if (!called[0]){
				if (debug)
					System.out.println("Test workspace refresh needed because the workspace could not provide delta since last save"); //$NON-NLS-1$
				this.inconsistencies.add(root.getWorkspaceRoot());
			}
		}

		// Start background job to process inconsistencies
		if (!this.inconsistencies.isEmpty()) {
			// The refresh waits 3 seconds. The end notification is sent from finally, so listeners
			// get it even if the refresh throws.
			Job job= new Job(Messages.WSP_REFRESH_JOB) {
				@Override
				public IStatus run(IProgressMonitor m) {
					SubMonitor progress= SubMonitor.convert(m);
					long startTime= System.currentTimeMillis();
					plugin.notifyJobEvent(ITestWorkspaceEventListener.TaskKind.REFRESH, true);
					try {
						refreshWorkspace(inconsistencies.getProjectsToRefresh(), inconsistencies.getTestProjectsToRefresh(), progress);
					}
					finally {
						long endTime= System.currentTimeMillis();
						plugin.notifyJobEvent(ITestWorkspaceEventListener.TaskKind.REFRESH, false);
						if (debug)
							System.out.println("Test workspace refresh completed in "+ (endTime - startTime)+ " ms"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					// Returns OK even when single refreshes failed, because those errors were
					// already logged.
					return new Status(IStatus.OK, "com.ibm.rational.test.lt.workspace", null); //$NON-NLS-1$
				}
			};
			job.schedule(3000); // Wait 3s before starting
		}
	}

	/**
	 * Refresh workspace projects
	 */
	protected void refreshWorkspace(Collection<IProject> projects, Collection<TestProject> testProjects, SubMonitor monitor) {
		// Progress has one unit per project and one per test project. The number sent with each
		// task event is the count left after the current item; for example, 2 projects and 1 test
		// project give 3 in total, then 2 and 1 for the projects and 0 for the test project.
		int remaining= projects.size() + testProjects.size();
		monitor.setWorkRemaining(remaining);
		final IWorkspace workspace= ResourcesPlugin.getWorkspace();
		// The refreshes run under a rule covering the whole workspace, and AVOID_UPDATE defers
		// resource change notifications until each operation ends.
		final ISchedulingRule workspaceRule= workspace.getRuleFactory().buildRule();

		for (final IProject project : projects) {
			remaining--;
			plugin.notifyJobTaskEvent(ITestWorkspaceEventListener.TaskKind.REFRESH, project.getName(), remaining);
			try {
				// Each project gets its own operation, so a CoreException is logged, that project
				// stays in inconsistencies, and the loop moves on.
				workspace.run(new IWorkspaceRunnable() {
					public void run(IProgressMonitor monitor) throws CoreException {
						workspaceBuilder.refresh(project);
						inconsistencies.remove(project);
					}
				}, workspaceRule, IWorkspace.AVOID_UPDATE, null);
			} catch (CoreException e) {
				plugin.logError(e);
			}
			monitor.worked(1);
		}

		// Copied into finals so the anonymous runnable can use them.
		final int finalRemaining= remaining;
		final SubMonitor progress= monitor;
		try {
			// All test projects are refreshed in one operation, so a CoreException stops the rest
			// of the batch and is logged.
			workspace.run(new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					int remaining= finalRemaining;
					for (final TestProject testProject : testProjects) {
						remaining--;
						plugin.notifyJobTaskEvent(ITestWorkspaceEventListener.TaskKind.REFRESH, testProject.getName(), remaining);
						workspaceBuilder.refresh(testProject);
						inconsistencies.remove(testProject);
						progress.worked(1);
					}
				}
			}, workspaceRule, IWorkspace.AVOID_UPDATE, null);
		} catch (CoreException e) {
			plugin.logError(e);
		}
	}

	/**
	 * Nothing is prepared here; all writing happens in saving.
	 */
	public void prepareToSave(ISaveContext context) throws CoreException {
	}

	/**
	 * Full saves and snapshots add states for new consistent projects, then save each state or
	 * drop it from the context, and write the known-projects list and the registry state. Project
	 * saves handle just the saved project. needDelta asks the workspace to keep a delta, which
	 * catchup replays at the next start.
	 */
	public void saving(ISaveContext context) throws CoreException {
		lastAddedStates.clear();
		switch (context.getKind()) {
			case ISaveContext.SNAPSHOT:
			case ISaveContext.FULL_SAVE: {
				workspaceBuilder.changeManager.run(new IWorkspaceRunnable() {
					public void run(IProgressMonitor monitor) throws CoreException {
						// Add project states for the ones saved for the first
						// time
						for (TestResource p : root.getInternalMembers()) {
							TestProject testProject= (TestProject)p;
							// Inconsistent projects get no state, because their model is still
							// waiting for a refresh.
							if (getState(testProject) == null && !inconsistencies.isInconsistent(testProject)) {
								TestProjectState state= new TestProjectState(testProject);
								projectStates.add(state);
								lastAddedStates.add(state);
							}
						}

						for (TestProjectState state : projectStates) {
							// Projects that left the root or are inconsistent are dropped from the
							// context instead of saved.
							if (root.getProject(state.project.getName()) != null && !inconsistencies.isInconsistent(state.project)) {
								state.saving(context);
							} else {
								state.deleteFromContext(context);
							}
						}
						writeKnownProjects(context);
					}
				}, false, null);
				// Written outside the change manager; skipped while registryStateSaved is set.
				writeRegistryState(context);
				break;
			}

			case ISaveContext.PROJECT_SAVE: {
				workspaceBuilder.changeManager.run(new IWorkspaceRunnable() {
					public void run(IProgressMonitor monitor) throws CoreException {
						// The test project is found by the name of the Eclipse project being
						// saved; if there is none, nothing is written.
						TestProject project= root.getProject(context.getProject().getName());
						if (project != null) {
							TestProjectState state= getState(project);
							if (state == null) {
								state= new TestProjectState(project);
								projectStates.add(state);
								lastAddedStates.add(state);
							}
							state.saving(context);
						}
					}} , false, null);
				break;
			}
		}

		context.needDelta();
	}

	/**
	 * Inconsistent projects are left out of the list, so the next reload treats them as unknown
	 * and refreshes them.
	 */
	private Set<String> getKnownProjects() {
		HashSet<String> ret= new HashSet<String>();
		for (IProject p : root.getWorkspaceRoot().getProjects()) {
			if (!this.inconsistencies.isInconsistent(p)) {
				ret.add(p.getName());
			}
		}
		return ret;
	}

	/**
	 * Writes one project name per line in UTF-8 to knownProjects-N, then remaps the logical name.
	 * A write error becomes a CoreException before the mapping is changed.
	 */
	protected void writeKnownProjects(ISaveContext context)
			throws CoreException {
		int saveNumber= context.getSaveNumber();
		String fileName= KNOWN_PROJECTS_STATE_FILE + "-" + Integer.toString(saveNumber); //$NON-NLS-1$
		File f= plugin.getStateLocation().append(fileName).toFile();

		try {
			PrintStream ps= new PrintStream(f, "UTF-8"); //$NON-NLS-1$
			try {
				for (String projectName : getKnownProjects()) {
					ps.println(projectName);
				}
			}
			finally {
				ps.close();
			}
		}
		catch (Exception e) {
			Status s= new Status(IStatus.ERROR, "com.ibm.rational.test.lt.workspace", Messages.WSP_SAVE_ERROR_STATUS, e); //$NON-NLS-1$
			throw new CoreException(s);
		}

		this.previousKnownProjectsState= context.lookup(new Path(KNOWN_PROJECTS_STATE_FILE));
		context.map(new Path(KNOWN_PROJECTS_STATE_FILE), new Path(fileName));
		context.needSaveNumber();
	}

	/**
	 * Deletes the known-projects file that the finished save replaced.
	 */
	private void removePreviousKnownProjects() {
		if (this.previousKnownProjectsState != null) {
			File f= plugin.getStateLocation().append(this.previousKnownProjectsState).toFile();
			f.delete();
		}
	}

	/**
	 * Deletes the known-projects file written under the failed save number.
	 */
	private void rollbackKnownProjects(ISaveContext context) {
		int saveNumber= context.getSaveNumber();
		String fileName= KNOWN_PROJECTS_STATE_FILE + "-" + Integer.toString(saveNumber); //$NON-NLS-1$
		File f= plugin.getStateLocation().append(fileName).toFile();
		f.delete();
	}

	/**
	 * Reads one project name per line; a missing or unreadable file gives an empty set, and a read
	 * error is logged.
	 */
	private Set<String> loadKnownProjects(ISavedState state) {
		IPath path= state.lookup(new Path(KNOWN_PROJECTS_STATE_FILE));
		File f= plugin.getStateLocation().append(path).toFile();
		if (f.exists()) {
			try {
				BufferedReader reader= new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8")); //$NON-NLS-1$
				try {
					HashSet<String> ret= new HashSet<String>();
					String line;
					while ((line = reader.readLine()) != null) {
						ret.add(line);
					}
					return ret;
				}
				finally {
					reader.close();
				}
			}
			catch (Exception e) {
				plugin.logError(e);
			}
		}
		return Collections.emptySet();
	}

	/**
	 * Writes the registry state gzip-compressed to registry-N and maps it the same way as the
	 * known-projects file.
	 */
	private void writeRegistryState(ISaveContext context) throws CoreException {
		if (this.registryStateSaved)
			return;

		int saveNumber= context.getSaveNumber();
		String fileName= REGISTRY_STATE_FILE + "-" + Integer.toString(saveNumber); //$NON-NLS-1$
		File stateFile= plugin.getStateLocation().append(fileName).toFile();

		try {
			OutputStream os= new GZIPOutputStream(new FileOutputStream(stateFile));
			try {
				plugin.getTestResourceContributorRegistry().writeState(os);
			}
			finally {
				os.close();
			}
		}
		catch (Exception e) {
			Status s= new Status(IStatus.ERROR, "com.ibm.rational.test.lt.workspace", Messages.WSP_SAVE_ERROR_STATUS, e); //$NON-NLS-1$
			throw new CoreException(s);
		}

		this.previousKnownRegistryState= context.lookup(new Path(REGISTRY_STATE_FILE));
		context.map(new Path(REGISTRY_STATE_FILE), new Path(fileName));
		context.needSaveNumber();
	}

	/**
	 * Deletes the replaced registry file and sets registryStateSaved, so later saves in this
	 * session skip writing the registry again.
	 */
	private void removePreviousRegistryState() {
		if (this.previousKnownRegistryState != null) {
			File f= plugin.getStateLocation().append(this.previousKnownRegistryState).toFile();
			f.delete();
			this.registryStateSaved= true;
		}
	}

	private void rollbackRegistryState(ISaveContext context) {
		int saveNumber= context.getSaveNumber();
		String fileName= REGISTRY_STATE_FILE + "-" + Integer.toString(saveNumber); //$NON-NLS-1$
		File f= plugin.getStateLocation().append(fileName).toFile();
		f.delete();
	}

	/**
	 * True only when the registry file exists and the registry reports no changes against it; a
	 * missing file or a read error gives false, which forces a full refresh. On a match
	 * registryStateSaved is set.
	 */
	private boolean checkRegistryState(ISavedState state) {
		IPath path= state.lookup(new Path(REGISTRY_STATE_FILE));
		File stateFile= plugin.getStateLocation().append(path).toFile();
		if (stateFile.exists()) {
			try {
				InputStream is= new GZIPInputStream(new FileInputStream(stateFile));
				try {
					boolean unchanged= !plugin.getTestResourceContributorRegistry().hasChanges(is);
					if (unchanged)
						this.registryStateSaved= true;
					return unchanged;
				}
				finally {
					is.close();
				}
			}
			catch (Exception e) {
				plugin.logError(e);
			}
		}
		return false;
	}

	/**
	 * Matches by identity, for a TestProject that is still in the root.
	 */
	protected TestProjectState getState(TestProject project) {
		for (TestProjectState state : projectStates) {
			if (state.project == project) {
				return state;
			}
		}
		return null;
	}

	/**
	 * Matches by name, for a project that is no longer in the root.
	 */
	private TestProjectState getState(String projectName) {
		for (TestProjectState state : projectStates) {
			if (Objects.equals(state.project.getName(), projectName)) {
				return state;
			}
		}
		return null;
	}

	/**
	 * For full saves and snapshots, states of projects still in the root delete their replaced
	 * files. States of removed projects delete their file and are taken out of the list. After
	 * that, the replaced known-projects and registry files are deleted.
	 */
	public void doneSaving(ISaveContext context) {
		switch (context.getKind()) {
			case ISaveContext.SNAPSHOT:
			case ISaveContext.FULL_SAVE: {
				for (Iterator<TestProjectState> it= projectStates.iterator(); it.hasNext();) {
					TestProjectState state= it.next();
					if (root.getProject(state.project.getName()) != null) {
						state.doneSaving();
					} else {
						state.delete();
						it.remove();
					}
				}
				removePreviousKnownProjects();
				removePreviousRegistryState();
				break;
			}

			// For a project save, the replaced file is deleted if the project is still in the
			// root; otherwise the file of the state found by name is deleted.
			case ISaveContext.PROJECT_SAVE: {
				TestProject project= root.getProject(context.getProject().getName());
				if (project != null) {
					TestProjectState state= getState(project);
					state.doneSaving();
				}
				else {
					TestProjectState state= getState(context.getProject().getName());
					if (state != null) {
						state.delete();
					}
				}
				break;
			}
		}
	}

	/**
	 * Deletes the files written under this save number and marks the saved projects modified so
	 * that they are written again.
	 */
	public void rollback(ISaveContext context) {
		switch (context.getKind()) {
			case ISaveContext.SNAPSHOT:
			case ISaveContext.FULL_SAVE: {
				for (TestProjectState state : projectStates) {
					state.rollback(context);
				}
				rollbackKnownProjects(context);
				rollbackRegistryState(context);
				break;
			}

			case ISaveContext.PROJECT_SAVE: {
				TestProject project= root.getProject(context.getProject().getName());
				if (project != null) {
					TestProjectState state= getState(project);
					state.rollback(context);
				}
				break;
			}
		}
		// States added during this save are discarded, so a later save creates them again.
		projectStates.removeAll(lastAddedStates);
	}

}
