/*
 * Vetoes move refactorings whose target lies in a project that is not a test project according to
 * the test workspace. As a sharable participant, one instance collects the destination project of
 * the first moved element in initialize and of every other element in addElement. checkConditions
 * then walks that set and adds an entry for each project that is either unknown to the test
 * workspace root or not flagged as a test project. No change is contributed, so the participant
 * only affects whether the move may proceed.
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
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.MoveArguments;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

/**
 * MoveParticipant for test project members. Enforces that the target of move operations is always a
 * test project.
 * 
 */
public class TestProjectMemberMoveParticipant extends MoveParticipant implements ISharableParticipant {

    /**
     * Holds each destination project once, however many moved elements target it, so each
     * offending project is reported once.
     */
    private final Set<IProject> destinationProjects = new HashSet<>();

    @Override
    protected boolean initialize(Object element) {
        // Only the move arguments are used; which element is being moved does not affect the
        // check.
        return addElement(this.getArguments());
    }

    @Override
    public void addElement(Object element, RefactoringArguments arguments) {
        addElement((MoveArguments) arguments);
    }

    private boolean addElement(MoveArguments arguments) {
        // The cast means a destination that is not an IContainer cannot be handled here. The
        // destination's project, not the container itself, is what gets checked.
        this.destinationProjects.add(((IContainer) arguments.getDestination()).getProject());
        return true;
    }

    @Override
    public String getName() {
        return "Test Project Member Move Participant";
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
            // findResource yields null for projects outside the test workspace model, and the test
            // below treats that the same as isTestProject() being false.
            ITestProject tp = (ITestProject) root.findResource(p);
            if (tp == null || !tp.isTestProject()) {
                status.addEntry(LtRefactoringStatusEntries.moveDestinationIsNotTestProject(p));
            }
        }
        return status;
    }

    @Override
    public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
        // null means the move gets no extra change from this participant.
        return null;
    }

}
