package com.ibm.rational.test.lt.workspace.internal.builder;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceContributorRegistry;
import com.ibm.rational.test.lt.workspace.internal.refactor.ITestResourceUpdateChange;
import com.ibm.rational.test.lt.workspace.internal.refactor.MovedFilesMap;
import com.ibm.rational.test.lt.workspace.internal.refactor.TestResourceChange;
import com.ibm.rational.test.lt.workspace.internal.refactor.TestResourceChangeSet;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Represents the file-effecting portions of a test workspace refactoring.
 * <p>
 * Callers use this object to record files that have been moved within the
 * workspace or removed.
 * <p>
 * From this information, the update change sets of the affected files are
 * computed, and a refactoring change, a scheduling rule and a refactoring
 * status can be obtained.
 */
public class LtWorkspaceUpdateChange {
    
    /**
     * When true, owners of a moved or deleted file's dependencies get a dependency trigger. When
     * false, those owners are only flagged as having ignored an update.
     */
    private final boolean updateDependencies;
    private final MovedFilesMap movedFilesMap = new MovedFilesMap();
    private final Set<ITestFile> deletedFiles = new HashSet<ITestFile>();
    /**
     * One entry per affected file, created on demand by getInformation, so several triggers for
     * the same owner build up on a single entry.
     */
    private final Map<ITestFile, TestResourceUpdateInformation> notifiedFiles = new HashMap<ITestFile, TestResourceUpdateInformation>();
    
    // Cached data...
    private boolean wouldRequireDependencyUpdates;
    /**
     * Null until freeze(). A non-null value marks this object as frozen, and from then on
     * addMovedFile and addRemovedFile throw IllegalStateException.
     */
    private List<TestResourceChangeSet> fileChanges;
    /**
     * Each phase's composite is built once by getRefactoringChange and the same instance is
     * returned on later calls.
     */
    private CompositeChange refactoringPreChange;
    private CompositeChange refactoringChange;
    
    /**
     * Creates an object representing the refactoring of zero or more project
     * resources, and/or the deletion of zero or more project resources.
     * 
     * @param updateDependencies
     *      When <code>true</code>, the owners of the dependencies of a moved
     *      or deleted file get a dependency update; otherwise they are only
     *      marked as having ignored dependency updates.
     */
    public LtWorkspaceUpdateChange(boolean updateDependencies) {
        this.updateDependencies = updateDependencies;
    }
    
    /**
     * Adds detail about a file that has been moved within the workspace to a
     * new path, or deleted from the workspace entirely.
     * <p>
     * The owners of the dependencies of <code>testFile</code> are recorded as
     * affected files, with a dependency update if this change is configured
     * to update dependencies.
     * 
     * @param testFile
     *      The file that is being moved or deleted.
     * @param movedTo
     *      The location within the workspace that the file is being moved to,
     *      or null if it is being deleted from the workspace.
     * 
     * @throws IllegalStateException
     *      If they have already attempted to generate the refactoring change
     *      object.
     */
    public void addMovedFile(ITestFile testFile, IPath movedTo) {
        checkNotFrozen();
        
        // Owners are recorded for both moves and deletions. For a deletion, movedTo is null and
        // becomes the new location in each dependency trigger.
        processDependencies(movedTo, testFile);
        
        if (movedTo != null) {
            // The self-move records the file's path before the move as movedFrom, so the file's
            // own change set sees both locations.
            getInformation(testFile).setSelfMove(testFile.getPath(), movedTo);
            movedFilesMap.put(testFile, movedTo);
        } else {
            // Deleted files are dropped from notifiedFiles in freeze(), so they get no change set
            // even if they own dependencies of other moved files.
            deletedFiles.add(testFile);
        }
    }
    
    /**
     * Call this method in the case where you are deleting a file, but are not
     * moving it elsewhere.
     * <p>
     * This is equivalent to <code>addMovedFile(testFile, null)</code>, but
     * with a clearer intent.
     */
    public void addRemovedFile(ITestFile testFile) {
        checkNotFrozen();
        
        processDependencies(null, testFile);
        deletedFiles.add(testFile);
    }

    /**
     * Checks that the object is not in a "frozen" state.
     */
    private void checkNotFrozen() {
        if (fileChanges != null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Called when this object is frozen and the content of the file changes
     * needs to be cached and computed.
     */
    private void freeze() {
        if (fileChanges != null) {
            return;
        }
        
        // Before we compute anything, we clear the notified files for
        // resources for which we are sending "delete" actions.
        notifiedFiles.keySet().removeAll(deletedFiles);
        
        fileChanges = new ArrayList<TestResourceChangeSet>();
        // The registry may return null for a file; such files produce no change set.
        TestResourceContributorRegistry registry = LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry();
        for (Map.Entry<ITestFile, TestResourceUpdateInformation> entry : notifiedFiles.entrySet()) {
            // Only files that survive the removal above can set this flag, so deleted owners never
            // count.
            if (entry.getValue().hasIgnoredDependencyUpdates()) {
                wouldRequireDependencyUpdates = true;
            }
            TestResourceChangeSet changeSet = registry.getUpdateChangeSet(entry.getKey(), entry.getValue(), movedFilesMap);
            if (changeSet != null) {
                fileChanges.add(changeSet);
            }
        }
    }
    
    /**
     * Determines whether there are any changes that actually need to be made
     * to the workspace.
     */
    public boolean hasChanges(boolean pre) {
        // The first query freezes the object, and later add calls fail.
        freeze();
        
        for (TestResourceChangeSet change : fileChanges) {
            if (change.getChange(pre).hasChanges()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the scheduling rule that should be applied to the workspace
     * while the changes are actually being applied.
     */
    public ISchedulingRule getSchedulingRule() {
        freeze();
        
        // Returns null when no valid change supplies a rule. Otherwise all rules are combined into
        // one MultiRule.
        ArrayList<ISchedulingRule> rules = new ArrayList<ISchedulingRule>();
        for (TestResourceChangeSet change : fileChanges) {
            
            // Only include rules for changes that will actually execute.
            if (!change.isValid(new NullProgressMonitor()).hasFatalError()) {
                ISchedulingRule rule = ((ITestResourceUpdateChange)change).getSchedulingRule();
                if (rule != null) {
                    rules.add(rule);
                }
            }
        }
        if(rules.isEmpty()) {
            return null;
        } else {
            return new MultiRule(rules.toArray(new ISchedulingRule[0]));
        }
    }
    
    /**
     * Returns a change that can be executed on a workspace root to make
     * explicit the changes that would be done by the update process.
     * 
     * @param pre
     *      When <code>true</code>, only include pre-move updates, and when
     *      <code>false</code>, only include post-move updates.
     */
    public Change getRefactoringChange(boolean pre) {
        freeze();
        // When this phase has nothing to do, null is returned rather than an empty composite.
        if (!hasChanges(pre)) {
            return null;
        }
        
        // Pre and post composites are cached separately.
        CompositeChange comp = pre ? refactoringPreChange : refactoringChange;
        if (comp == null) {
            comp = new CompositeChange(Messages.WUC_WORKSPACE_CHANGE_LABEL);
            for (TestResourceChangeSet changeSet : fileChanges) {
                TestResourceChange change = changeSet.getChange(pre);
                if (change.hasChanges()) {
                    comp.add(change);
                }
            }
            // Tells the refactoring framework that this composite is derived, not a change the
            // user asked for directly.
            comp.markAsSynthetic();
            
            if (pre) {
                refactoringPreChange = comp;
            } else {
                refactoringChange = comp;
            }
        }
        
        return comp;
    }
    
    /**
     * The merged status takes the worst severity of all change sets, and is OK when there are
     * none.
     */
    public RefactoringStatus getRefactoringStatus() throws OperationCanceledException {
        freeze();
        
        RefactoringStatus status = new RefactoringStatus();
        for (TestResourceChangeSet changeSet : fileChanges) {
            status.merge(changeSet.isValid(new NullProgressMonitor()));
        }
        
        return status;
    }
    
    /**
     * True when at least one remaining affected file had a dependency update skipped because
     * updateDependencies was false.
     */
    public boolean wouldRequireDependencyUpdates() {
        freeze();
        return wouldRequireDependencyUpdates;
    }
    
    protected TestResourceUpdateInformation getInformation(ITestFile file) {
        TestResourceUpdateInformation info = notifiedFiles.get(file);
        if (info == null) {
            info = new TestResourceUpdateInformation();
            notifiedFiles.put(file, info);
        }
        return info;
    }
    
    private void processDependencies(IPath movedTo, ITestFile file) {

        List<? extends ITestDependency> deps = file.getDependencies(null, 2);
        for (ITestDependency dep : deps) {
            ITestFile owner = dep.getOwner();
            // Dependencies that have no owner are skipped.
            if (owner != null) {
                TestResourceUpdateInformation info = getInformation(owner);
                if (updateDependencies) {
                    info.addDependencyUpdate(movedTo, dep);
                } else {
                    info.setIgnoredDependencyUpdate();
                }
            }
        }
    }
}
