/*
 * A split-test participant created from the extension registry. It keeps the featureID attribute
 * of its contribution and, when asked for a change, passes that id and its test to a
 * NothingToDoChange.
 */
package com.ibm.rational.test.lt.models.behavior.refactor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;

public class DefaultProtocolNoWorkParticipant extends SplitTestParticipant implements IExecutableExtension {

	private String m_featureId;
	
	@Override
	public Change createChange(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {
		return new NothingToDoChange(m_featureId,this.getTest());
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void setInitializationData(IConfigurationElement configurationElement, String propertyName, Object data)
			throws CoreException {
		// The registry calls this while creating the extension, before createChange runs, so the
		// id is in place by then. It stays null if the contribution has no featureID attribute.
		m_featureId=configurationElement.getAttribute("featureID");
	}
	
}
