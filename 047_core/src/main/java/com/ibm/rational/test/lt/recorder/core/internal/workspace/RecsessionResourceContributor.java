/*
 * Describes a recording session file in the workspace metadata. It loads the session, records
 * whether its version needs an upgrade, adds its data file as a dependency and sets the resource
 * type with the loaded session attached.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

public class RecsessionResourceContributor implements ITestResourceContributor {

	/**
	 * Dependency key under which the session's data file is recorded.
	 */
	public static final String DEPENDENCY_RECDATA = "recsessionRecdata";

	@Override
	public void contribute(IFile file, ITestFileMetadata metaData, Object ctx) {
		try {
			// If loading the session throws CoreException, the method returns without adding any
			// metadata.
			IRecordingSession s = RecorderCore.INSTANCE.loadRecordingSession(file);
			// A locked session gets no file version entry, so its upgrade flag is not reported.
			if (s.getState() != RecordingSessionState.LOCKED) {
				metaData.setFileVersion(null, s.isUpgradeNeeded());
			}
			metaData.addDependency(DEPENDENCY_RECDATA, Utils.getDataFile(file));
			metaData.setResourceType("com.ibm.rational.test.lt.recsession", s);
		} catch (CoreException e) {
			// Nothing to do.
		}
	}

}
