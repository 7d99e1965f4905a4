/*
 * Upgrades a saved recording session file. getUpgradeRule supplies the workspace scheduling rule
 * for the file, and upgrade loads the session, rejects it if it is locked or its extensions are
 * not available, and otherwise passes it with its encryption key to RecordingSessionFactory for
 * conversion. A CoreException from loading or converting becomes an error status, so callers
 * always get an IStatus back rather than an exception.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.recorder.core.internal.session.IConvertableRecordingSession;
import com.ibm.rational.test.lt.recorder.core.internal.session.RecordingSessionFactory;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpgrader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class RecsessionResourceUpgrader implements ITestResourceUpgrader {

	@Override
	public ISchedulingRule getUpgradeRule(IFile file) {
		return Utils.getWorkspaceRuleForRecsessionFile(file);
	}
	
	@Override
	public IStatus upgrade(IFile file, IProgressMonitor monitor) {
		// The 101 ticks are one for loading the session plus 100 handed to the conversion as a
		// child monitor.
		SubMonitor progress = SubMonitor.convert(monitor, 101);
		
		try {
			IConvertableRecordingSession rs = (IConvertableRecordingSession)RecorderCore.INSTANCE.loadRecordingSession(file);
			progress.worked(1);
			// The locked check runs before the dependency check, so a session that is both locked
			// and missing extensions reports only the locked message.
			if (rs.getState() == RecordingSessionState.LOCKED) {
				return errorStatus(Messages.REC_UPG_LOCKED, null);
			}
			if (!rs.areDependenciesSatisfied()) {
				return errorStatus(Messages.REC_UPG_MISSING_EXT, null);
			}
			return RecordingSessionFactory.convertSession(rs, rs.getEncryptionKey(), progress.newChild(100));
		} catch (CoreException e) {
			return errorStatus(Messages.REC_UPG_ERROR, e);
		}
	}

	private Status errorStatus(String msg, Exception e) {
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", msg, e); //$NON-NLS-1$
	}
	
}
