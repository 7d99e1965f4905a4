/*
 * Vetoes copy refactorings whose destination lies in a project that the test workspace does not
 * know as a test project. Because it is sharable, LTK uses one instance for all copied elements.
 * initialize records the first element's destination and addElement records each further one, so
 * checkConditions sees every destination project. It then returns one error entry per offending
 * project. It contributes no change of its own, only the status.
 */
package com.ibm.rational.test.lt.workspace.internal.refactor;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.CopyArguments;
import org.eclipse.ltk.core.refactoring.participants.CopyParticipant;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

/**
 * CopyParticipant for test project members. Enforces that the target of copy operations is always a
 * test project.
 * 
 */
public class TestProjectMemberCopyParticipant extends CopyParticipant implements ISharableParticipant {

    /**
     * A set, so several elements copied into the same project yield a single status entry for that
     * project.
     */
    private final Set<IProject> destinationProjects = new HashSet<>();

    @Override
    protected boolean initialize(Object element) {
        // The element itself is ignored; only the destination from the copy arguments matters.
        return addElement(this.getArguments());
    }

    @Override
    public void addElement(Object element, RefactoringArguments arguments) {
        addElement((CopyArguments) arguments);
    }

    private boolean addElement(CopyArguments arguments) {
        // The destination must be an IContainer, because the cast requires it. Only its enclosing
        // project is kept.
        this.destinationProjects.add(((IContainer) arguments.getDestination()).getProject());
        return true;
    }

    @Override
    public String getName() {
        return "Test Project Member Copy Participant";
    }

    @Override
    public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
            throws OperationCanceledException {
        return checkDestinationProjects();
    }

    private RefactoringStatus checkDestinationProjects() {
        RefactoringStatus status = new RefactoringStatus();
        ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
        for (IProject p : this.destinationProjects) {
            // A project the test workspace root cannot resolve comes back null and is reported
            // just like a non-test project.
            ITestProject tp = (ITestProject) root.findResource(p);
            if (tp == null || !tp.isTestProject()) {
                status.addEntry(LtRefactoringStatusEntries.copyDestinationIsNotTestProject(p));
            }
        }
        return status;
    }

    @Override
    public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
        // Returning null adds nothing to the refactoring's changes; this participant only
        // validates.
        return null;
    }

}
