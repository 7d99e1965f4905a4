/*
 * Collects everything a refactoring needs to do or report for one test file. That means a
 * pre-change and a post-change composite, the update triggers no handler took care of, and an
 * optional rejected file extension. isValid merges the two composites' validity with one entry per
 * unhandled trigger that has an affected dependency, plus one entry for the rejected extension.
 * isEmpty is true only when neither composite has children and isValid yields no entries.
 */
package com.ibm.rational.test.lt.workspace.internal.refactor;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class TestResourceChangeSet {
    private final ITestFile testFile;
    private TestResourceChange preChange;
    private TestResourceChange postChange;
    /**
     * Created on the first addUnhandledTrigger call, so it is null when no trigger went unhandled.
     */
    private List<ITestResourceUpdateTrigger> unhandledTriggers;
    /**
     * Null means no invalid extension change; the last value set wins, and setting null clears it.
     */
    private String invalidFileExtensionChange;

    public TestResourceChangeSet(ITestFile testFile) {
        this.testFile = testFile;
        this.preChange = new TestResourceChange(this);
        this.postChange = new TestResourceChange(this);
    }

    public ITestFile getTestFile() {
        return this.testFile;
    }

    public void addUnhandledTrigger(ITestResourceUpdateTrigger trigger) {
        if (this.unhandledTriggers == null) {
            this.unhandledTriggers = new ArrayList<>();
        }
        this.unhandledTriggers.add(trigger);
    }

    /**
     * true selects the pre-change composite and false the post-change one; both always exist from
     * construction on.
     */
    public TestResourceChange getChange(boolean pre) {
        return pre ? this.preChange : this.postChange;
    }

    public boolean isEmpty() {
        // Runs a full validation on every call, so a set with only an unhandled trigger, or only
        // an invalid extension, still counts as non-empty.
        if (this.preChange.hasChanges() || this.postChange.hasChanges() || this.isValid(new NullProgressMonitor()).hasEntries()) {
            return false;
        }
        return true;
    }

    public void setInvalidFileExtension(String fileExtension) {
        this.invalidFileExtensionChange = fileExtension;
    }

    public RefactoringStatus isValid(IProgressMonitor pm) {
        RefactoringStatus ret = new RefactoringStatus();
        ret.merge(this.preChange.isValid(pm));
        ret.merge(this.postChange.isValid(pm));
        if (this.unhandledTriggers != null) {
            for (ITestResourceUpdateTrigger trigger : this.unhandledTriggers) {
                ITestDependency affectedDependency = trigger.getAffectedDependency();
                // Triggers with no affected dependency add nothing to the status.
                if (affectedDependency != null) {
                    // A non-null move target means the dependency would need updating. Otherwise
                    // it is treated as a removal, and a different entry is chosen.
                    boolean isMove = (trigger.getMovedTo() != null);
                    ret.addEntry(isMove ? LtRefactoringStatusEntries.noAutoUpdate(affectedDependency)
                            : LtRefactoringStatusEntries.noAutoRemove(affectedDependency));
                }
            }
        }
        if (this.invalidFileExtensionChange != null) {
            ret.addEntry(LtRefactoringStatusEntries.invalidFileExtensionChange(this.testFile,
                    this.invalidFileExtensionChange));
        }
        return ret;
    }
}
