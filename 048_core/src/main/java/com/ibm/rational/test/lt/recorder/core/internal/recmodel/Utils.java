/*
 * Works out file names and workspace follow-up for recmodel output. getDataFile derives a sibling
 * ".recdata" file from a packet file's name. refreshRecmodelFiles maps the writer's produced files
 * to workspace files, refreshes them in one workspace operation, then calls addRecSessionBuilder
 * on the first file's project. addRecSessionBuilder checks the build spec at once and, only if the
 * builder is absent, schedules a job that checks again and adds it.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation.RecmodelContentDescriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

public class Utils {
	private static final String RECSESSION_BUILDER_ID = "com.ibm.rational.test.lt.recorder.core.recsessionbuilder"; //$NON-NLS-1 $ 

	public static final byte[] MAGIC = RecmodelContentDescriber.MAGIC;
	
	/**
	 * Only the last dot counts: "rec.session.rec" gives "rec.session.recdata", and a name with no
	 * dot such as "packets" gives "packets.recdata".
	 */
	public static File getDataFile(File packetFile) throws IOException {
		String name = packetFile.getName(); 
		int idx;
		if ((idx = name.lastIndexOf(".")) == -1) { //$NON-NLS-1 $ 
			return new File(packetFile.getParent(), name + "."+ "recdata"); //$NON-NLS-1 $ 
		} else {
			return new File(packetFile.getParent(), name.substring(0,idx) + "." + "recdata"); //$NON-NLS-1 $ 
		}
	}

	public static File getPacketFile(File dataFile) throws IOException {
		return dataFile;
	}

	public static void refreshRecmodelFiles(RecmodelWriter writer)
			throws CoreException {
		File[] files = writer.getProducedFiles();
		final ArrayList<IFile> ifiles = new ArrayList<IFile>();
		for (File f : files) {
			// A location can map to several workspace files (linked resources) or to none, so
			// every match is added.
			ifiles.addAll(Arrays.asList(ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(f.toURI())));
		}
		ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable(){
			public void run(IProgressMonitor monitor) throws CoreException {
				for (IFile f : ifiles) {
					// Depth 0 refreshes only the file itself, not any children.
					f.refreshLocal(0, null);
				}
				// Needs at least one produced file inside the workspace, otherwise get(0) throws;
				// the builder goes only to the first file's project.
				IProject p = ifiles.get(0).getProject();
				addRecSessionBuilder(p);
			}
		},ifiles.get(0).getParent(),1,new NullProgressMonitor());
	}

	/**
	 * The check here skips scheduling a job when the builder is already listed.
	 */
	public static void addRecSessionBuilder(final IProject p) throws CoreException {
		IProjectDescription desc = p.getDescription();
		ICommand[] commands = desc.getBuildSpec();
		for (ICommand command : commands) {
			if (command.getBuilderName().equals(RECSESSION_BUILDER_ID)){
				return;
			}
		}

		WorkspaceJob job = new WorkspaceJob("Adding recsession builder") { //$NON-NLS-1 $ 
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				IProjectDescription desc;
				// The description is read again because another change may have added the builder
				// after the job was scheduled.
				desc = p.getDescription();
				ICommand[] commands = desc.getBuildSpec();
				for (ICommand existing : commands) {
					if (existing.getBuilderName().equals(RECSESSION_BUILDER_ID)) {
						return Status.OK_STATUS;
					}
				}
				ICommand command;
				command = desc.newCommand();
				command.setBuilderName(RECSESSION_BUILDER_ID);
				ICommand[] nc= new ICommand[commands.length+1];
				// Existing commands move up one slot so the new builder runs first.
				System.arraycopy(commands, 0, nc, 1, commands.length);
				nc[0] = command;
				desc.setBuildSpec(nc);
				p.setDescription(desc, new NullProgressMonitor());
				return Status.OK_STATUS;
			}
		};
		// Setting a project description needs a rule wide enough for it, so the job locks the
		// whole workspace root.
		job.setRule(ResourcesPlugin.getWorkspace().getRoot());
		job.schedule();
	}
}
