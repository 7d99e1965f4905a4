/*
 * Refactoring that records each given missing test file as removed in a workspace update change.
 */
package com.ibm.rational.test.lt.workspace.util;

import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceUpdateChange;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.AbstractUpdateDependentResourceRefactoring;

import java.util.Set;

public class RemoveReferencesRefactoring extends AbstractUpdateDependentResourceRefactoring {

    /**
     * The caller's set is stored as given, not copied, so later changes to it affect both the
     * reported files and the removals.
     */
    protected final Set<ITestFile> missingTestFiles;

    public RemoveReferencesRefactoring(Set<ITestFile> missingTestFiles) {
        this.missingTestFiles = missingTestFiles;
    }

    @Override
    public Set<ITestFile> getMissingTestFiles() {
        return missingTestFiles;
    }

    @Override
    public String getName() {
        return Messages.RRR_REFACTORING_NAME;
    }

    @Override
    protected void fillChanges(LtWorkspaceUpdateChange change) {
        // One removal per missing file; an empty set adds nothing.
        for (ITestFile tf : missingTestFiles) {
            change.addRemovedFile(tf);
        }

    }
}
