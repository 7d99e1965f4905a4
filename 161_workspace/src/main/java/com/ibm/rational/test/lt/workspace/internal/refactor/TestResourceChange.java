/*
 * Groups the update changes of one test file into a single composite, labelled with the file's
 * portable path. Both add methods accept only ITestResourceUpdateChange children, which lets
 * getSchedulingRule and perform cast every child without checks. The scheduling rule is the union
 * of the children's non-null rules. After performing, the composite records whether any child
 * modified the model. TestResourceChangeSet holds two of these, one for pre-changes and one for
 * post-changes.
 */
package com.ibm.rational.test.lt.workspace.internal.refactor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Composite change grouping the test resource update changes of one test file.
 * 
 */
public class TestResourceChange extends CompositeChange implements ITestResourceUpdateChange {

    private final TestResourceChangeSet changeSet;
    /**
     * Stays false until perform runs and finds a child that reports a model modification.
     */
    private boolean modelModified;

    public TestResourceChange(TestResourceChangeSet changeSet) {
        super(NLS.bind(Messages.TRC_LABEL, changeSet.getTestFile().getPath().toPortableString()));
        this.changeSet = changeSet;
    }

    @Override
    public void add(Change change) {
        if (!(change instanceof ITestResourceUpdateChange)) {
            throw new IllegalArgumentException();
        }
        super.add(change);
    }

    /**
     * Every element is checked before any is added, so one invalid element leaves the composite
     * unchanged.
     */
    @Override
    public void addAll(Change[] changes) {
        for (Change c : changes) {
            if (!(c instanceof ITestResourceUpdateChange)) {
                throw new IllegalArgumentException();
            }
        }
        super.addAll(changes);
    }

    @Override
    public RefactoringStatus isValid(IProgressMonitor pm) {
        try {
            return super.isValid(pm);
        } catch (CoreException e) {
            // CoreException is turned into an unchecked exception, so callers such as
            // TestResourceChangeSet.isValid need not declare it.
            throw new IllegalStateException();
        }
    }

    @Override
    public ISchedulingRule getSchedulingRule() {
        List<ISchedulingRule> rules = new ArrayList<>();
        for (Change c : this.getChildren()) {
            // The cast holds because add and addAll admit only ITestResourceUpdateChange children.
            ISchedulingRule rule = ((ITestResourceUpdateChange) c).getSchedulingRule();
            if (rule != null) {
                rules.add(rule);
            }
        }
        // With no children, or only null rules, this is a MultiRule over an empty array.
        return new MultiRule(rules.toArray(new ISchedulingRule[0]));
    }

    @Override
    public Change perform(IProgressMonitor pm) throws CoreException {
        // The children are captured before performing, and their flags are read afterwards.
        final Change[] children = this.getChildren();
        Change ret = super.perform(pm);
        for (Change c : children) {
            if (((ITestResourceUpdateChange) c).isModelModified()) {
                this.modelModified = true;
            }
        }
        return ret;
    }

    @Override
    public boolean isModelModified() {
        return this.modelModified;
    }

    @Override
    public Object getModifiedElement() {
        return this.changeSet.getTestFile().getFile();
    }

    /**
     * True as soon as at least one child has been added.
     */
    public boolean hasChanges() {
        if (this.getChildren().length != 0) {
            return true;
        }
        return false;
    }
}
