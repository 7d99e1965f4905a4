/*
 * Builds a workspace update that points references to missing test files at replacement files
 * chosen by the caller. The constructor registers each missing file with no target, and setNewFile
 * then assigns the targets. checkFinalConditions reports any file left without a target or whose
 * target does not exist. fillChanges records each file as moved to its target's full path.
 */
package com.ibm.rational.test.lt.workspace.refactor;

import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceUpdateChange;
import com.ibm.rational.test.lt.workspace.internal.refactor.LtRefactoringStatusEntries;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class SetNewLocationRefactoring extends AbstractUpdateDependentResourceRefactoring {

	/**
	 * Keys are fixed at construction, and a null value means no replacement has been chosen yet.
	 */
	private Map<ITestFile, IFile>remaps = new HashMap<ITestFile, IFile>();
	
	public SetNewLocationRefactoring(Set<ITestFile> missingTestFiles) {
		for (ITestFile tf : missingTestFiles)
			remaps.put(tf, null);
	}

	@Override
	public Set<ITestFile> getMissingTestFiles() {
		return remaps.keySet();
	}
	
	public IFile getNewFile(ITestFile testFile) {
		return remaps.get(testFile);
	}
	
	public void setNewFile(ITestFile testFile, IFile newFile) {
		// Only files given to the constructor can be remapped, so the key set never grows.
		if (! remaps.containsKey(testFile))
			throw new IllegalArgumentException();
		remaps.put(testFile, newFile);
	}
	
	public String getName() {
		return Messages.SNLR_REFACTORING_NAME;
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {
		RefactoringStatus ret = new RefactoringStatus();
		for (Map.Entry<ITestFile, IFile> entry : remaps.entrySet()) {
			IFile newFile = entry.getValue();
			if (newFile == null) {
				ret.addEntry(LtRefactoringStatusEntries.noFileSpecified(entry.getKey()));
				continue;
			}
			if (! newFile.exists())
				ret.addEntry(LtRefactoringStatusEntries.newLocationDoesntExist(newFile));
		}
		return ret;
	}

	@Override
	protected void fillChanges(LtWorkspaceUpdateChange change) {
		// Dereferences each target, so every entry needs a non-null file, which
		// checkFinalConditions checks.
		for (Map.Entry<ITestFile, IFile> entry : remaps.entrySet())
			change.addMovedFile(entry.getKey(), entry.getValue().getFullPath());
	}
	
}
