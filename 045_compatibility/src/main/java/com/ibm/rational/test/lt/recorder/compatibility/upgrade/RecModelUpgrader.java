/*
 * Converts a legacy recording into a new recording session written through a producer created for
 * the target file. The entry point chooses by extension: a "rec" file goes straight to the
 * XML-element path, and any other file is loaded as a message repository. That repository either
 * points to a rec file, which takes the same XML path, or is walked message by message through
 * per-message upgraders from a registry. Both outer paths close the producer in a finally block
 * that deletes the produced files after an exception or a cancellation. Upgrader warnings reach
 * the batch log through this object, tagged with the old file.
 */
package com.ibm.rational.test.lt.recorder.compatibility.upgrade;

import com.ibm.rational.test.lt.recorder.compatibility.internal.IRecElementUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.internal.Messages;
import com.ibm.rational.test.lt.recorder.compatibility.internal.RecorderCompatibilityPlugin;
import com.ibm.rational.test.lt.recorder.compatibility.internal.upgrade.DefaultLog;
import com.ibm.rational.test.lt.recorder.compatibility.internal.upgrade.RecModelUpgradersRegistry;
import com.ibm.rational.test.lt.recorder.compatibility.legacy.xml.PleiadesRecModelReader;
import com.ibm.rational.test.lt.recorder.compatibility.legacy.xml.XElement;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.internal.MsgRepository;

import java.io.IOException;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.xml.sax.SAXException;

public class RecModelUpgrader implements IRecModelUpgradeLog {

	private final IFile oldFile;
	private final IBatchRecmodelUpgradeLog log;
	/**
	 * Created anew by each inner upgrade path with this object as its warning log, and kept in a
	 * field so convertMessage can reach it.
	 */
	private RecModelUpgradersRegistry registry;

	public RecModelUpgrader(IFile oldFile, IBatchRecmodelUpgradeLog log) {
		this.oldFile = oldFile;
		// A null log is replaced by DefaultLog, so later logging calls need no null checks.
		this.log = log != null ? log : new DefaultLog();
	}

	public IStatus upgrade(IFile newFile, IProgressMonitor monitor) {
		// The literal comes first, so a file with no extension (null) takes the recmodel branch.
		if ("rec".equals(oldFile.getFileExtension())) //$NON-NLS-1$
			return upgradeRecFile(newFile, monitor);
		else
			return upgradeRecmodelFile(newFile, monitor);
	}

	// Upgrade of recmodel files
	private IStatus upgradeRecmodelFile(IFile newFile, IProgressMonitor monitor) {
		// The 10 units split as 1 for loading, 8 for the chosen upgrade path and 1 for closing the
		// producer.
		monitor.beginTask(Messages.UPGRADER_TASK, 10);
		MsgRepository msgRepo = new MsgRepository(oldFile.getFullPath().toString());
		try {
			msgRepo.load(oldFile);
			if(monitor.isCanceled())
				return new Status(IStatus.CANCEL, "com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADER_CANCELED); //$NON-NLS-1$
			monitor.worked(1);

			// 1000*1000000 evaluates to 1,000,000,000, which still fits in an int.
			IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(newFile, 0, 1000*1000000);
			boolean exceptionOccurred = false;
			try {
				IFile recFile = msgRepo.getRecFile();
				if (recFile != null) // recmodel backed by a rec file: HTTP-style upgrade
					return upgradeHTTPStyle(recFile, producer, new SubProgressMonitor(monitor, 8));
				else // trace-style recmodel
					return upgradeTraceStyle(msgRepo, producer, new SubProgressMonitor(monitor, 8));
			}
			catch(Throwable t) {
				// The flag lets the finally block delete partial output; the rethrown throwable is
				// then turned into an ERROR status by the outer catch.
				exceptionOccurred = true;
				throw t;
			}
			finally {
				// Runs on every exit, including the cancel and error returns, so the writer is
				// always closed.
				checkedCloseProducer(monitor, exceptionOccurred, producer);
			}
		}
		catch(Throwable t) {
			return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADE_ACTION_FAILURE, t); //$NON-NLS-1$
		}
		finally {
			// The repository is unregistered whatever the outcome, before the monitor is finished.
			msgRepo.unregister();
			monitor.done();	
		}
	}

	/**
	 * The writer is closed first, and an IOException is only logged, so the deletion step still
	 * runs. A CoreException from a delete propagates and replaces any pending return of the
	 * caller's try, so the caller reports ERROR.
	 */
	private void checkedCloseProducer(IProgressMonitor monitor, boolean delete, IRecordingSessionProducer producer) throws CoreException {
		try {
			producer.getPacketWriter().close();
		}
		catch(IOException ex) {
			RecorderCompatibilityPlugin.getDefault().logError(ex);
		}
		// After a failure or cancellation, every produced file is deleted; otherwise the remaining
		// close unit is consumed.
		if(delete || monitor.isCanceled()) {
			for(IFile file : producer.getProducedFiles()) {
				file.delete(true, new SubProgressMonitor(monitor, 1));
			}
		}
		else {
			monitor.worked(1);
		}
	}

	// Upgrade of rec files
	private IStatus upgradeRecFile(IFile newFile, IProgressMonitor monitor) {
		// The 10 units split as 9 for the HTTP-style path and 1 for closing.
		monitor.beginTask(Messages.UPGRADER_TASK, 10);
		try {
			IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(newFile, 0, 1000*1000000);
			boolean exceptionOccurred = false;
			try {
				return upgradeHTTPStyle(oldFile, producer, new SubProgressMonitor(monitor, 9));
			}
			catch(Throwable t) {
				exceptionOccurred = true;
				throw t;
			}
			finally {
				checkedCloseProducer(monitor, exceptionOccurred, producer);
			}
		}
		catch(Throwable t) {
			return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADE_ACTION_FAILURE, t); //$NON-NLS-1$
		}
	}

	private IStatus upgradeTraceStyle(MsgRepository msgRepo, IRecordingSessionProducer producer, IProgressMonitor monitor) throws IOException {
		// One unit per repository element, advanced once per message read.
		monitor.beginTask(Messages.UPGRADER_TASK, msgRepo.getElementCount());
		try {
			registry = new RecModelUpgradersRegistry(this);
			RecordingSessionConfiguration sessionConfig = producer.getConfiguration();
			IPacketOutputStream writer = producer.getPacketWriter();
			// Marks the session as produced by an upgrade rather than a live recording.
			sessionConfig.setBoolean("upgraded", true); //$NON-NLS-1$
			Msg msg;
			// getMsg returning null ends the walk.
			while((msg=msgRepo.getMsg()) != null) {
				// A false result means no upgrader was found or the upgrader declined the message;
				// the message is logged with its vendor, protocol and version and skipped.
				if(!convertMessage(msg, writer, sessionConfig))
					log.logWarning(oldFile, NLS.bind(Messages.UPGRADER_IGNORED_MESSAGE, new String[] {msg.getVendor(), msg.getProtocol(), msg.getVersion()}));
				if(monitor.isCanceled())
					return new Status(IStatus.CANCEL, "com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADER_CANCELED); //$NON-NLS-1$
				monitor.worked(1);
			}
			// Runs only after every message is read, so upgraders can flush their state; the
			// session start becomes the lowest initial time across them.
			registry.completeUsedUpgraders(writer, sessionConfig);
			producer.setInitialTime(registry.getLowestInitialTime());
			return new Status(IStatus.OK,"com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADE_ACTION_SUCCESS); //$NON-NLS-1$
		} 
		finally {
			monitor.done();
		}
	}

	private boolean convertMessage(Msg msg, IPacketOutputStream writer, RecordingSessionConfiguration sessionConfig) throws IOException {
		// The registry returns null when no upgrader matches the message.
		IMsgUpgrader upgrader = registry.getUpgrader(msg, writer, sessionConfig);
		if(upgrader == null)
			return false;
		return upgrader.convertMessage(msg, writer, sessionConfig);
	}

	private IStatus upgradeHTTPStyle(IFile recFile, IRecordingSessionProducer producer, IProgressMonitor monitor) throws IOException, CoreException {
		// The 9 units split as 1 for loading the legacy model and 8 for converting its elements.
		monitor.beginTask(Messages.UPGRADER_TASK, 9);
		PleiadesRecModelReader reader = new PleiadesRecModelReader();
		reader.init(recFile);
		try {
			reader.loadModel();
		}
		catch(SAXException e) {
			// A parse failure is returned as an ERROR status rather than thrown.
			return new Status(Status.ERROR, "com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADER_LEGACY_LOAD_FAILED, e); //$NON-NLS-1$
		}
		if(monitor.isCanceled())
			return new Status(IStatus.CANCEL, "com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADER_CANCELED); //$NON-NLS-1$
		monitor.worked(1);
		registry = new RecModelUpgradersRegistry(this);
		SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, 8);
		subMonitor.beginTask(Messages.UPGRADER_TASK, reader.getRecModelPacketCount());
		try {
			IRecElementUpgrader upgrader = registry.getLegacyUpgrader();
			// Without a legacy upgrader nothing can be converted, so the method stops before
			// touching the writer.
			if(upgrader == null)
				return new Status(Status.ERROR, "com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADER_LEGACY_UPGRADE_FAILED); //$NON-NLS-1$
			// The upgrader's node descriptors are passed to the reader as its filter before
			// iteration starts.
			reader.setNodeDescriptorFilter(Arrays.asList(upgrader.getNodeDescriptors()));
			IPacketOutputStream writer = producer.getPacketWriter();
			RecordingSessionConfiguration sessionConfig = producer.getConfiguration();
			// Must precede the first convertElement; completeUpgrade follows the last, and only
			// then is the initial time read.
			upgrader.initializeUpgrade(writer, sessionConfig, this);
			for(XElement element=(XElement)reader.getFirst(); element!=null; element=(XElement)reader.getNext(element)) {
				upgrader.convertElement(element, writer, sessionConfig);
				// Cancellation is checked on the outer monitor after each element, so at most one
				// extra element is converted.
				if(monitor.isCanceled())
					return new Status(IStatus.CANCEL, "com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADER_CANCELED); //$NON-NLS-1$
				subMonitor.worked(1);
			}
			upgrader.completeUpgrade(writer, sessionConfig);
			producer.setInitialTime(upgrader.getRecordingInitialTime());
			return new Status(IStatus.OK,"com.ibm.rational.test.lt.recorder.compatibility", Messages.UPGRADE_ACTION_SUCCESS); //$NON-NLS-1$
		}
		finally {
			// The sub-monitor is finished before its parent.
			subMonitor.done();
			monitor.done();
		}
	}

	@Override
	public void logWarning(String message) {
		// Attaches the file being upgraded, so batch logs can tell which source produced the
		// warning.
		log.logWarning(oldFile, message);
	}
}
