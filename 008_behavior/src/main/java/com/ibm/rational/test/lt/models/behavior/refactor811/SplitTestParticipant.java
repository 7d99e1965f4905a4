/*
 * Base class for split-test participants created from the split-test extension point. The
 * processor calls initialize(Object) with itself, so subclasses can reach the shared split
 * arguments through stp. Condition checking always reports OK.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

public abstract class SplitTestParticipant extends RefactoringParticipant {
	protected SplitTestProcessor stp;
	
	public RefactoringStatus checkConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws OperationCanceledException {
		return RefactoringStatus.create(Status.OK_STATUS);
	}
	
	/**
	 * The object must be a SplitTestProcessor, or the cast throws ClassCastException.
	 */
	protected boolean initialize(Object obj) {
		stp = (SplitTestProcessor)obj;
		return true;		
	}

	/**
	 * Does nothing, so subclasses get no arguments through this overload.
	 */
	protected void initialize(RefactoringArguments args) {
	}
	
	@Override
	public boolean initialize(RefactoringProcessor processor, Object element, RefactoringArguments arguments) {
		return super.initialize(processor, element, arguments);
	}
}
