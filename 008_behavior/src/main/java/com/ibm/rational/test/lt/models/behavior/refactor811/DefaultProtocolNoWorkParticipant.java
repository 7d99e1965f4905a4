/*
 * A split-test participant for a protocol feature that needs no changes when a test is split. It
 * contributes a NothingToDoChange named after the feature id that it reads from its extension
 * configuration.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor.NothingToDoChange;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;

public class DefaultProtocolNoWorkParticipant extends SplitTestParticipant implements IExecutableExtension {
	private String m_featureId;
	
	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		
		return new NothingToDoChange(m_featureId, getTest());
	}

	@Override
	public String getName() {
		return ""; //$NON-NLS-1$
	}

	public void setInitializationData(IConfigurationElement ce, String propertyName, Object data)
			throws CoreException {
		// Called when the extension is instantiated, before createChange, so m_featureId is set by
		// the time the change is built.
		m_featureId = ce.getAttribute("featureID");  //$NON-NLS-1$		
	}

	LTTest getTest() {
		// stp is set by SplitTestParticipant.initialize(Object), which the processor calls when it
		// loads participants.
		return stp.getSplitTestArgs().getOrigTest();
	}
}
