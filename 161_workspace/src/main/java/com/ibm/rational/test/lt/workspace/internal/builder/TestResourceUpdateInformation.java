/*
 * Collects, for one test file, the reasons it needs an update: its own move, if any, and one
 * trigger for each dependency whose target was moved or deleted, plus a flag set when a dependency
 * update was skipped. getUpdateTriggers joins them into one list with the file's own move first.
 */
package com.ibm.rational.test.lt.workspace.internal.builder;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IPath;

public class TestResourceUpdateInformation {

    /**
     * A trigger whose affected dependency is null stands for the file itself moving from movedFrom
     * to movedTo.
     */
    public static class TestResourceUpdateTrigger implements ITestResourceUpdateTrigger {
        protected final IPath movedFrom;
        protected final IPath movedTo;

        public TestResourceUpdateTrigger(IPath movedFrom, IPath movedTo) {
            this.movedFrom = movedFrom;
            this.movedTo = movedTo;
        }

        @Override
        public IPath getMovedTo() {
            return movedTo;
        }

        @Override
        public ITestDependency getAffectedDependency() {
            return null;
        }

        @Override
        public IPath getMovedFrom() {
            return movedFrom;
        }
    }

    public static class TestResourceDependencyMovedTrigger extends TestResourceUpdateTrigger {
        private final ITestDependency dependency;

        /**
         * movedFrom is the dependency's target path; movedTo is null when that target was deleted
         * rather than moved.
         */
        public TestResourceDependencyMovedTrigger(IPath movedTo, ITestDependency dependency) {
            super(dependency.getTargetPath(), movedTo);
            this.dependency = dependency;
        }

        @Override
        public ITestDependency getAffectedDependency() {
            return dependency;
        }
    }

    private final List<TestResourceDependencyMovedTrigger> reasons = new ArrayList<TestResourceDependencyMovedTrigger>();
    private TestResourceUpdateTrigger selfMove;
    // Set when a dependency update for this file has been skipped.
    private boolean hasIgnoredDependencyUpdates = false;

    /**
     * With no self move this returns a read-only view of reasons, so dependency updates added
     * later still show in it. With a self move it returns a new list: for example, a self move and
     * two dependency triggers give three entries, the self move first.
     */
    public List<ITestResourceUpdateTrigger> getUpdateTriggers() {
        if (selfMove == null) {
            return Collections.<ITestResourceUpdateTrigger>unmodifiableList(reasons);
        }

        ArrayList<ITestResourceUpdateTrigger> ret = new ArrayList<ITestResourceUpdateTrigger>();
        ret.add(selfMove);
        ret.addAll(reasons);
        return ret;
    }
    
    /**
     * Returns <code>true</code> if a dependency update for this file has been
     * skipped.
     */
    public boolean hasIgnoredDependencyUpdates() {
        return hasIgnoredDependencyUpdates;
    }

    public void addDependencyUpdate(IPath movedTo, ITestDependency dependency) {
        reasons.add(new TestResourceDependencyMovedTrigger(movedTo, dependency));
    }

    /**
     * Replaces any earlier self move, so only the last call is kept.
     */
    public void setSelfMove(IPath movedFrom, IPath movedTo) {
        this.selfMove = new TestResourceUpdateTrigger(movedFrom, movedTo);
    }

    public void setIgnoredDependencyUpdate() {
        hasIgnoredDependencyUpdates = true;
    }
}
