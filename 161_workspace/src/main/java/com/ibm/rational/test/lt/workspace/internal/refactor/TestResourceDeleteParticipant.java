/*
 * Collects every test file removed by a delete refactoring, whether the file is deleted itself or
 * lies inside a deleted container, into one LtWorkspaceUpdateChange. initialize creates that
 * change from the processor's update-references setting before recording its first element, so it
 * must run before any addElement call. checkConditions turns the collected state into status
 * entries. The update change's refactoring change then supplies both the pre-change (argument
 * true) and the main change (argument false).
 */
package com.ibm.rational.test.lt.workspace.internal.refactor;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceUpdateChange;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.refactor.LtDeleteArguments;
import com.ibm.rational.test.lt.workspace.refactor.LtDeleteProcessor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.DeleteParticipant;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

/**
 * DeleteParticipant for test and test project deletions. Ensures that dependency updates are
 * reported for test deletions.
 * 
 */
public final class TestResourceDeleteParticipant extends DeleteParticipant implements ISharableParticipant {

	/**
	 * Created by initialize and shared by every element added to this sharable participant.
	 */
	protected LtWorkspaceUpdateChange workspaceUpdateChange;

	@Override
	protected boolean initialize(Object element) {

		LtDeleteArguments args = new LtDeleteArguments( getProcessor());
		// Whether references are updated is fixed once per refactoring, by the processor behind
		// the first element.
		workspaceUpdateChange = new LtWorkspaceUpdateChange( args.isUpdateReferences() ); 
		return addElement(element);
	}

	@Override
	public void addElement(Object element, RefactoringArguments arguments) {
		// The arguments are ignored; each element is handled exactly as in initialize.
		addElement(element);
	}

	private boolean addElement(Object element) {
		ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
		if (element instanceof IFile) {
			// Only files that the test workspace root resolves are recorded. Other files are
			// ignored but still count as handled.
			ITestFile testFile = root.findFile(((IFile) element).getFullPath());
			if (testFile != null) {
				this.workspaceUpdateChange.addRemovedFile(testFile);
			}
			return true;
		}
		if (element instanceof IContainer) {
			try {
				((IContainer) element).accept(new IResourceVisitor() {
					private final ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();

					public boolean visit(IResource resource) throws CoreException {
						if (resource instanceof IFile) {
							ITestFile testFile = root.findFile(resource.getFullPath());
							if (testFile != null) {
								workspaceUpdateChange.addRemovedFile(testFile);
							}
						}
						return true;
					}
				});
			}
			catch (CoreException e) {
				// A failure during the walk is only logged. Files visited before it stay recorded,
				// and the element still counts as handled.
				LtWorkspacePlugin.getDefault().logError(e);
			}
			return true;
		}
		// Any element other than a file or container yields false. When this comes from
		// initialize, LTK leaves the participant out of the refactoring.
		return false;
	}

	@Override
	public String getName() {
		return "Test Resource Delete Participant"; //$NON-NLS-1$
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException {
		RefactoringStatus status = new RefactoringStatus();
		
        
		// Reported when the deleted test files leave dependencies that would need updating.
		if (workspaceUpdateChange.wouldRequireDependencyUpdates()) {
			status.addEntry(LtRefactoringStatusEntries.refactoringMissingForDelete());
		}
		
		if (!(getProcessor() instanceof LtDeleteProcessor)) {
		    // A plain delete cannot apply the changes other test resources would need,
		    // so report it when there are any.
		    if (workspaceUpdateChange.hasChanges(true) || workspaceUpdateChange.hasChanges(false)) {
		        status.addEntry(LtRefactoringStatusEntries.refactoringNeededForDelete());
		    }
		}
		
		
		// Adds whatever status the update change gathered while recording removed files.
		status.merge(workspaceUpdateChange.getRefactoringStatus());
		
		return status;
	}

	@Override
	public Change createPreChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// LTK performs pre-changes before the delete itself, so this part runs while the deleted
		// resources still exist.
		return workspaceUpdateChange.getRefactoringChange(true);
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// The main change is the post part of the same update change, run after the processor's
		// delete.
		return workspaceUpdateChange.getRefactoringChange(false);
	}

}
