/*
 * Builds a workspace update that drops references to test files that can no longer be found. It
 * keeps the given set as is, and each member is recorded as removed when the base class asks for
 * changes.
 */
package com.ibm.rational.test.lt.workspace.refactor;

import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceUpdateChange;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.Set;

public class RemoveReferencesRefactoring extends AbstractUpdateDependentResourceRefactoring {

	protected final Set<ITestFile> missingTestFiles;
	
	public RemoveReferencesRefactoring(Set<ITestFile> missingTestFiles) {
		this.missingTestFiles = missingTestFiles;
	}
	
	@Override
	public Set<ITestFile> getMissingTestFiles() {
		return missingTestFiles;
	}

	public String getName() {
		return Messages.RRR_REFACTORING_NAME;
	}

	@Override
	protected void fillChanges(LtWorkspaceUpdateChange change) {
		for (ITestFile tf : missingTestFiles) {
			change.addRemovedFile(tf);
		}
	}
	
}
