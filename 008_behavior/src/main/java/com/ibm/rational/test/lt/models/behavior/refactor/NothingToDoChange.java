/*
 * A refactoring change that does nothing when performed; it only stands in the change tree to show
 * that a feature needs no work. Its display name is built from the name that FeatureManager
 * returns for the feature id given at construction.
 */
package com.ibm.rational.test.lt.models.behavior.refactor;

import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class NothingToDoChange extends Change {
	
	private LTTest m_test;
	private String m_featureId;
	
	public NothingToDoChange(String featureId, LTTest test) {
		m_test = test;
		m_featureId = featureId;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}

	@Override
	public String getName() {
		// The feature is looked up again on every call rather than cached, so the name follows
		// whatever FeatureManager holds at display time.
		String ret = Messages.getString("NothingToDoFor", //$NON-NLS-1$
			FeatureManager.instance.getFeature(m_featureId).getName());  
		return ret;
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		return RefactoringStatus.create(Status.OK_STATUS);
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// Returning null tells the refactoring framework that this change has no undo.
		return null;
	}
}
