/*
 * Refactoring that points each missing test file at a replacement file. The constructor seeds a
 * map with every missing file mapped to null, and setNewFile fills in targets.
 * checkFinalConditions raises a fatal error for any file still without a target and warns about
 * targets that do not exist. fillChanges then records one move per entry to the target's full
 * path.
 */
package com.ibm.rational.test.lt.workspace.util;

import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceUpdateChange;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.AbstractUpdateDependentResourceRefactoring;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class SetNewLocationRefactoring extends AbstractUpdateDependentResourceRefactoring {

    /**
     * Keys are fixed at construction, and values stay null until setNewFile is called.
     */
    private Map<ITestFile, IFile> remaps = new HashMap<ITestFile, IFile>();

    public SetNewLocationRefactoring(Set<ITestFile> missingTestFiles) {
        for (ITestFile tf : missingTestFiles) {
            remaps.put(tf, null);
        }
    }

    @Override
    public Set<ITestFile> getMissingTestFiles() {
        // The key set is backed by the map, so it reflects the map's current entries.
        return remaps.keySet();
    }

    public IFile getNewFile(ITestFile testFile) {
        return remaps.get(testFile);
    }

    public void setNewFile(ITestFile testFile, IFile newFile) {
        // Only files given at construction may be remapped; any other key is rejected.
        if (!remaps.containsKey(testFile)) {
            throw new IllegalArgumentException();
        }
        remaps.put(testFile, newFile);
    }


    @Override
    public String getName() {
        return Messages.SNLR_REFACTORING_NAME;
    }

    @Override
    public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException,
            OperationCanceledException {
        RefactoringStatus ret = new RefactoringStatus();

        for (Map.Entry<ITestFile, IFile> entry : remaps.entrySet()) {
            IFile newFile = entry.getValue();
            // A missing target blocks the refactoring, while a target that does not exist yet only
            // warns and carries extra details.
            if (newFile == null) {
                ret.addFatalError(NLS.bind(Messages.SNLR_NO_FILE_SPECIFIED, entry.getKey().getPath().toPortableString()));
            } else if (!newFile.exists()) {
                ret.addWarning(NLS.bind(Messages.SNLR_FILE_DONT_EXIST, newFile.getFullPath().toPortableString()),
                        new DetailsRefactoringStatusContext(Messages.SNLR_FILE_DONT_EXIST_DETAILS));
            }
        }

        return ret;
    }

    @Override
    protected void fillChanges(LtWorkspaceUpdateChange change) {
        for (Map.Entry<ITestFile, IFile> entry : remaps.entrySet()) {
            // getFullPath is called on every target, so every missing file must have a target, as
            // the final-condition check demands.
            change.addMovedFile(entry.getKey(), entry.getValue().getFullPath());
        }
    }
}
