/*
 * Gathers helpers for recording session files: deriving the attachment data file name from the
 * packet file, building workspace scheduling rules, and refreshing the produced files in the
 * workspace. The refresh also makes sure the project's build spec contains the recsession builder,
 * adding it through a background workspace job. It also maps an encryption parameter to the
 * matching key object.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.NullEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.ObfuscationKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.PassphraseBasedEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation.RecmodelContentDescriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;

public class Utils {
	private static final String RECSESSION_BUILDER_ID = "com.ibm.rational.test.lt.recorder.core.recsessionbuilder";
	public static final byte[] MAGIC_V1 = RecmodelContentDescriber.MAGIC_V1;
	public static final byte[] MAGIC = RecmodelContentDescriber.MAGIC;
	public static final short CURRENT_VERSION = 3;

	public static File getDataFile(File file) {
		return new File(file.getParent(), getDataFileName(file.getName()));
	}

	public static IFile getDataFile(IFile f) {
		return f.getParent().getFile(new Path(getDataFileName(f.getName())));
	}

	/**
	 * Replaces the text after the last dot with recdata, or appends it when there is no dot:
	 * "session.rec" becomes "session.recdata", "a.b.c" becomes "a.b.recdata" and "session" becomes
	 * "session.recdata".
	 */
	private static String getDataFileName(String s) {
		int index = 0;
		if ((index = s.lastIndexOf(".")) == -1)
			return s + "." + "recdata";
		else
			return s.substring(0,index) + "." + "recdata";
	}

	public static File getPacketFile(File file) {
		// Packets are stored in the given file itself; only the attachment data gets a derived
		// name.
		return file;
	}

	public static IFile getPacketFile(IFile file) {
		return file;
	}

	public static ISchedulingRule getWorkspaceRuleForRecsessionFile(IFile file) {
		IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
		// Combines refresh rules for both files, so a job holding this rule may refresh the packet
		// file and the data file together.
		return new MultiRule(
			new ISchedulingRule[] {
				ruleFactory.refreshRule(getPacketFile(file)),
				ruleFactory.refreshRule(getDataFile(file))
			}
		);
	}

	public static void refreshRecmodelFiles(RecsessionWriter writer) throws CoreException {
		final File[] files = writer.getProducedFiles();
		refreshFiles(files);
	}

	public static void refreshFiles(final File[] files) throws CoreException {
		// At least one file must map to a workspace file; otherwise ifiles.get(0) throws
		// IndexOutOfBoundsException.
		final ArrayList<IFile> ifiles = toWorkspaceFiles(files);
		ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
			@Override
			public void run(IProgressMonitor monitor) throws CoreException {
				// Each file is refreshed at depth zero; the builder is then checked against the
				// project of the first file only.
				for (IFile f : ifiles)
					f.refreshLocal(IResource.DEPTH_ZERO, null);
				IProject currentProject = ifiles.get(0).getProject();
				addRecSessionBuilder(currentProject);
			}
		}, ifiles.get(0).getParent(), IWorkspace.AVOID_UPDATE, new NullProgressMonitor());
	}

	public static ArrayList<IFile> toWorkspaceFiles(final File[] files) {
		ArrayList<IFile> ifiles = new ArrayList<IFile>();
		for (File f : files)
			ifiles.addAll(Arrays.asList(ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(f.toURI())));
		return ifiles;
	}

	public static void addRecSessionBuilder(IProject p) throws CoreException {
		IProjectDescription desc = p.getDescription();
		ICommand[] commands = desc.getBuildSpec();
		for (ICommand command : commands) {
			// Quick check that avoids scheduling a job when the builder is already present.
			if (command.getBuilderName().equals(RECSESSION_BUILDER_ID))
				return;
		}
		final IProject project = p;
		WorkspaceJob job = new WorkspaceJob("Adding recsession builder") {
			
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				IProjectDescription desc = project.getDescription();
				ICommand[] commands = desc.getBuildSpec();
				// Checked again inside the job because the build spec may change between
				// scheduling and running.
				for (ICommand existing : commands) {
					if (existing.getBuilderName().equals(RECSESSION_BUILDER_ID))
						return Status.OK_STATUS;
				}
				ICommand command = desc.newCommand();
				command.setBuilderName(RECSESSION_BUILDER_ID);
				ICommand[] nc = new ICommand[commands.length + 1];
			    // The new builder is placed first in the build spec, ahead of the existing
			    // commands.
			    System.arraycopy(commands, 0, nc, 1, commands.length);
			    nc[0] = command;
			    desc.setBuildSpec(nc);
			    project.setDescription(desc, new NullProgressMonitor());
				return Status.OK_STATUS;
			}
		};
		// The workspace root rule covers changing the project description without clashing with
		// other jobs.
		job.setRule(ResourcesPlugin.getWorkspace().getRoot());
		job.schedule();

	}

	public static IEncryptionKey toEncryptionKey(IEncryptionParameter encryptionParameter) {
		IEncryptionKey ret = null;
		switch(encryptionParameter.getLevel()) {
		case NONE:
			ret = new NullEncryptionKey();
			break;
		case OBFUSCATION:
			ret = new ObfuscationKey();
			break;
		case PASSPHRASE:
			ret = new PassphraseBasedEncryptionKey();
			// A passphrase key must be unlocked with the parameter before it can be used; the
			// other keys need no unlocking.
			ret.unlock(encryptionParameter);
			break;
		default:
			// Any level other than the three handled ones throws IllegalStateException.
			throw new IllegalStateException("Unhandled encryption method");
		}
		return ret;
	}
}
