/*
 * Supplies a refactoring participant for splitting a test. Condition checking is left to the
 * parent participant, while createChange wraps the changes gathered by a helper in one named
 * CompositeChange.
 */
package com.ibm.rational.test.lt.models.behavior.refactor;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;

public class LtDataCorrelationSplitTestParticipant extends SplitTestParticipant {

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context) throws OperationCanceledException {
		// Adds no checks of its own, so the status is whatever the parent reports.
		return super.checkConditions(pm,context);
	}

	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		CompositeChange theChange = new CompositeChange("Fix data correlation stuff");

		// Each entry of the helper's array becomes a child of the composite.
		theChange.addAll(collectRequiredChanges());

		return theChange;
	}

	private Change [] collectRequiredChanges() {
		ArrayList<Change> changes = new ArrayList<Change>();

		return changes.toArray(new Change [changes.size()]);
	}

	public String getName() {
		return "Fix data correlation in";
	}
}
